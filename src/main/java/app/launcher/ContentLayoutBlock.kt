/*
 * A suspending block that takes the inflated dialog content view, finds its Lottie view, and
 * starts the raw animation resource it was given.
 */
package app.launcher

import android.view.View
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope

/** Fills dialog_content_animation: plays the dialog's Lottie animation. */
class ContentLayoutBlock(@RawRes private val animationRes: Int, private val view: View) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. The call returns once playback starts rather than when the
     * animation ends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val animation = view.findViewById<LottieAnimationView>(R.id.animation_view)
        animation.setAnimation(animationRes)
        animation.playAnimation()
    }
}
