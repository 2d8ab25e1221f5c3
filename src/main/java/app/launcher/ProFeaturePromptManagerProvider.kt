package app.launcher

/** The module's ProFeaturePromptManager: the component's. */
object ProFeaturePromptManagerProvider : ComponentPart({ it.popupController })
