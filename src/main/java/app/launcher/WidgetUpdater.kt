package app.launcher

/** Holds the type of the home list's edge-gesture listener. */
interface WidgetUpdater {
    /** Told by the home list when a drag runs past its top ([startGesture] true) or bottom (false). */
    interface WidgetUpdaterCompanion {
        fun onReset()
        fun startGesture(peek: Boolean)
    }
}
