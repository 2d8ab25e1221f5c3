/*
 * Lets a Starter's start method run wherever a Runnable is accepted.
 */
package app.launcher;

public final class StartRunnable implements Runnable {
    public final Starter starter;

    public StartRunnable(Starter starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        starter.start();
    }
}
