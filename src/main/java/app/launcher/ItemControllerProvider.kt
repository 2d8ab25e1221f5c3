package app.launcher

/** The module's ItemController: the component's. */
object ItemControllerProvider : ComponentPart({ it.itemController })
