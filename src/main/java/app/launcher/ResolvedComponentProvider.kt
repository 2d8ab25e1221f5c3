package app.launcher

/** The module's ResolvedComponent: the component's. */
object ResolvedComponentProvider : ComponentPart({ it.resolvedComponent })
