package app.launcher;

/** A cleanup step run with the value it was waiting for. */
public interface CleanupTask {
    void run(Object value);
}
