package app.launcher

/** The module's ChangeQueue: the component's. */
object ChangeQueueProvider : ComponentPart({ it.changeQueue })
