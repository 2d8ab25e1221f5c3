/*
 * Fades out previousView, awaits that animation, then fades in nextView.
 */
package app.launcher

import android.view.View

internal suspend fun FadeHost.fadeIn() : Unit {
	val animator = previousView.fadeOut(250L)
	awaitAnimation(animator)
	nextView.fadeIn(250L)
}
