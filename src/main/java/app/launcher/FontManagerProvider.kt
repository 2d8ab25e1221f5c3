package app.launcher

/** The module's FontManager: the component's. */
object FontManagerProvider : ComponentPart({ it.fontManager })
