package app.launcher

/** The module's Delay2: the component's. */
object Delay2Provider : ComponentPart({ it.delayer })
