/*
 * Records each uncaught throwable in the host's crash log under this reporter's tag, and neither
 * rethrows nor ends anything itself.
 */
package app.launcher;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final CrashReportingHost host;
    public final String tag;

    public CrashReporter(CrashReportingHost host, String tag) {
        this.host = host;
        this.tag = tag;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        // Locking on this makes records from threads that fail together through one reporter run
        // one at a time.
        synchronized (this) {
            this.host.getServices().crashLog.record(this.tag, error);
        }
    }
}
