package app.launcher

/** The module's HomePrompts: the component's. */
object HomePromptsProvider : ComponentPart({ it.launcherPrompt })
