package app.launcher

/** The base of the stream activity: a launcher activity showing the program's dialogs. */
internal abstract class StreamBaseActivity : BaseLauncherActivity() {
    /** Dialogs first shown here show only here (home is state 1, settings 2). */
    override val state get() = 3
}
