package app.launcher;

/** What CrashReporter records a crash through: the program's component. */
public interface CrashReportingHost {
    AppComponent getServices();
}
