package app.launcher

/** The base of the stream activity: a launcher activity showing the program's dialogs. */
internal abstract class StreamBaseActivity : BaseLauncherActivity()
