package app.launcher;

/** Told when the remote configuration has new values. */
public interface UpdateListener {
    void onUpdateChanged();
}
