package app.launcher

/** The module's event scheduler (the ItemEventBus): the component's. */
object EventSchedulerProvider : ComponentPart({ it.bus })
