package app.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Launch animations of activities started from a view, and the curve of screen changes. */
object AnimUtils {
    @JvmField
    val interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    @JvmField
    val decelerate = DecelerateInterpolator()

    @JvmField
    val accelerate = AccelerateInterpolator()

    /** Fades the view out; the caller adds what follows with withEndAction. */
    @JvmStatic
    fun animateOut(view: View): ViewPropertyAnimator = view.animate().alpha(0f).setDuration(150L)

    /** The launch grows out of the view; null without a view. */
    @JvmStatic
    fun optionsFor(view: View?): Bundle? =
            view?.let { ActivityOptions.makeClipRevealAnimation(it, 0, 0, it.width, it.height).toBundle() }

    @JvmStatic
    fun defaultOptions(context: Context): Bundle = ActivityOptions.makeBasic().toBundle()

    /** Fades the view in over [duration] ms; awaitEnd starts it. */
    @JvmStatic
    fun createAnimator(view: View, duration: Long): Animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration)
}

/** Starts the animator unless it has started, and suspends until it ends. */
suspend fun Animator.awaitEnd() = suspendCancellableCoroutine<Unit> { cont ->
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            removeListener(this)
            cont.resume(Unit)
        }
    })
    if (!isStarted) start()
}
