package app.launcher

/** The module's LockScreenController2: the component's. */
object LockScreenControllerProvider : ComponentPart({ it.lockScreenController })
