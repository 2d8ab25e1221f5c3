package app.launcher

/** The module's HomeModel: the component's. */
object HomeModelProvider : ComponentPart({ it.homeModel })
