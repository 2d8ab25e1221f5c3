package app.launcher

import android.view.View
import android.view.ViewPropertyAnimator
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Shows the view and fades it in over [duration] ms; [awaitAnimation] waits for the end. */
fun View.fadeIn(duration: Long): ViewPropertyAnimator {
    alpha = 0f
    visibility = View.VISIBLE
    return animate().alpha(1f).setDuration(duration)
}

/** Fades the view out over [duration] ms. */
fun View.fadeOut(duration: Long): ViewPropertyAnimator = animate().alpha(0f).setDuration(duration)

/** Suspends until [animator] ends. */
suspend fun awaitAnimation(animator: ViewPropertyAnimator): Unit =
    suspendCoroutineUninterceptedOrReturn { AppUtilsKt.awaitViewAnimationEnd(animator, it) }
