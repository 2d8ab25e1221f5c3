package app.launcher

import androidx.dynamicanimation.animation.DynamicAnimation

/** The view properties the tutorials animate. */
object ViewProperty {
    /** A tile's vertical offset in the list. */
    @JvmField val TRANSLATION: DynamicAnimation.ViewProperty = DynamicAnimation.TRANSLATION_Y
}
