package app.launcher

/** The module's MessageDialog: the component's. */
object MessageDialogProvider : ComponentPart({ it.ratingManager })
