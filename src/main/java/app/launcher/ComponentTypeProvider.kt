package app.launcher

/** The module's ComponentType: the component's. */
object ComponentTypeProvider : ComponentPart({ it.componentTheme })
