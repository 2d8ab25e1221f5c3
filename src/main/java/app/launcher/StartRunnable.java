package app.launcher;

/**
 * Defers start() to whatever thread runs this.
 */
public final class StartRunnable implements Runnable {
    public final Starter handler;

    public StartRunnable(Starter starter) {
        this.handler = starter;
    }

    @Override
    public final void run() {
        handler.start();
    }
}
