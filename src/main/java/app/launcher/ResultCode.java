package app.launcher;

/** Outcome codes sent to a ResultCallback. */
public enum ResultCode {
    NONE
}
