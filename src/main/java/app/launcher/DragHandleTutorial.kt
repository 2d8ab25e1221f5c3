package app.launcher

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

/** Shows that a tile can be dragged: flings the view along [property] with [velocity] and springs it to the offset. */
class DragHandleTutorial(view: View, property: DynamicAnimation.ViewProperty) {
    @JvmField var spring: SpringConfig? = null
    @JvmField var velocity = 0f
    private val animation = SpringAnimation(view, property)

    fun setOffset(offset: Float) {
        spring?.let { animation.spring = it.force }
        animation.setStartVelocity(velocity)
        animation.animateToFinalPosition(offset)
    }
}
