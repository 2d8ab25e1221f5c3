package app.launcher

/** The module's LockScreenSettings: the component's. */
object LockScreenControllerProvider : ComponentPart({ it.lockScreenController })
