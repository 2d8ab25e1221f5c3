package app.launcher

/** Told when the home screen comes to the front ([onTick], with the current time) and when it stops. */
interface LauncherObserver {
    fun onTick(now: Long)
    fun onStop() {}
}
