package app.launcher

import android.view.View

internal suspend fun FadeHost.fadeIn() : Unit {
	val animator = AnimUtils.animateOut(previousView, 250L)
	// The next view stays hidden until the 250 ms fade-out ends.
	animator.awaitEnd()
	nextView.visibility = View.VISIBLE
	AnimUtils.animateIn(nextView)
}
