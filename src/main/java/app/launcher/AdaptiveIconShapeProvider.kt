package app.launcher

/** The module's AdaptiveIconShapeManager: the component's. */
object AdaptiveIconShapeProvider : ComponentPart({ it.iconShapeManager })
