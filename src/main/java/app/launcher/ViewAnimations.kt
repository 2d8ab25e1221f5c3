package app.launcher

import android.view.View

/** Short view animations. */
object ViewAnimations {
    fun fadeIn(view: View, duration: Int) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration.toLong())
    }
}
