package app.launcher

/** The module's LayoutEvent: the component's. */
object LayoutEventProvider : ComponentPart({ it.layoutEvent })
