package app.launcher

/** Records the crashes CrashReporter catches, with the thread's tag, in the error log. */
class CrashLog {
    fun record(tag: String, error: Throwable) = Logger.report(error, "Crash in $tag")
}
