package app.launcher

import dralalio.launcher.ui.RubberBandLayout

/** Links the home list's layout managers to the edge gestures: a scroll cut short at an end starts one. */
class OverscrollRelay(@JvmField val view: RubberBandLayout) {
    @JvmField var edgeListener: Overscroll.Listener? = null

    /** dy < 0 ran past the top (a peek), dy > 0 past the bottom. */
    fun onOverscroll(dy: Int) {
        edgeListener?.startGesture(dy < 0)
    }
}
