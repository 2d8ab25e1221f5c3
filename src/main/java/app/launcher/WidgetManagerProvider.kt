package app.launcher

/** The module's WidgetManager: the component's. */
object WidgetManagerProvider : ComponentPart({ it.widgetManager })
