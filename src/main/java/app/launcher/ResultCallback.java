package app.launcher;

/** Receives the outcome of a request: its code and any data attached. */
public interface ResultCallback {
    void onResult(ResultCode code, Object data);
}
