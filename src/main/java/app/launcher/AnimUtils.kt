package app.launcher

import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator

/** Launch animations of activities started from a view, and the curve of screen changes. */
object AnimUtils {
    @JvmField
    val interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    /** The launch grows out of the view; null without a view. */
    @JvmField
    val decelerate = DecelerateInterpolator()

    @JvmField
    val accelerate = AccelerateInterpolator()

    /** Fades the view out; the caller adds what follows with withEndAction. */
    @JvmStatic
    fun animateOut(view: View): ViewPropertyAnimator = view.animate().alpha(0f).setDuration(150L)

    @JvmStatic
    fun optionsFor(view: View?): Bundle? =
            view?.let { ActivityOptions.makeClipRevealAnimation(it, 0, 0, it.width, it.height).toBundle() }

    @JvmStatic
    fun defaultOptions(context: Context): Bundle = ActivityOptions.makeBasic().toBundle()
}
