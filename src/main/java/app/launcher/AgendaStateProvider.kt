package app.launcher

/** The module's AgendaState: the component's. */
object AgendaStateProvider : ComponentPart({ it.agenda })
