package app.launcher

/** The module's BackgroundColorSettings: the component's. */
object BackgroundColorSettingsProvider : ComponentPart({ it.backgroundColorSettings })
