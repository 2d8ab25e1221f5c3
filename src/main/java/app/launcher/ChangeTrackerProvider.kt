package app.launcher

/** The module's change tracker (the SyncHub): the component's. */
object ChangeTrackerProvider : ComponentPart({ it.syncHub })
