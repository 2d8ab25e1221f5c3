package app.launcher

/** The module's DialogManager: the component's. */
object DialogManagerProvider : ComponentPart({ it.dialogManager })
