package app.launcher

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/** Springs [view] back to [spring]'s rest after a kick of [velocity] px/s, along the property [type] names. */
class SpringKick(private val view: View, private val type: AnimationType) {
    @JvmField var spring = SpringForce()
    @JvmField var velocity = 0f

    /** Starts from [value] (the property's rest value for a pulse). */
    fun start(value: Float) {
        val property = when (type) {
            AnimationType.SKIP -> DynamicAnimation.TRANSLATION_X
            AnimationType.PLAY -> DynamicAnimation.SCALE_X
            AnimationType.PLAY_ACCENT -> DynamicAnimation.SCALE_Y
        }
        SpringAnimation(view, property).setSpring(spring).setStartValue(value).setStartVelocity(velocity).start()
    }
}
