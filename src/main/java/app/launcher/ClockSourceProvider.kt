package app.launcher

/** The module's ClockSource: the component's. */
object ClockSourceProvider : ComponentPart({ it.clockSource() })
