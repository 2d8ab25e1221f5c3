package app.launcher;

/** One call to a bound service; run() sends it, and a failure that escapes execute() completes the task callback. */
public abstract class RemoteTask implements Runnable {
    public final ModuleCallback taskCallback;

    public RemoteTask(ModuleCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (taskCallback != null) taskCallback.setException(e);
        }
    }
}
