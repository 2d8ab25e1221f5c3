package app.launcher;

/** Something that can be started, e.g. from a posted StartRunnable. */
public interface Starter {
    void start();
}
