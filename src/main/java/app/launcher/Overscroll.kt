package app.launcher

/** Holds the type of the home list's edge-gesture listener. */
interface Overscroll {
    /** Told by the home list when a drag runs past its top ([startGesture] true) or bottom (false). */
    interface Listener {
        fun onReset()
        fun startGesture(peek: Boolean)
    }
}
