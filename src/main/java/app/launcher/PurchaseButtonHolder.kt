package app.launcher

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import dralalio.launcher.R
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The purchase screen's buy buttons: the panel that slides up from the bottom of [container] and the highlighted button (PurchaseButtonAnimator). */
class PurchaseButtonHolder(
    @JvmField val app: AppComponent,
    @JvmField val context: Context,
    @JvmField val container: View,
    @JvmField val elevatingView: View,
    @JvmField val button: View?
) {
    @JvmField var activeButton: View? = null
    @JvmField val elevator = Elevator(elevatingView)

    /** Raises [button] to the highlighted elevation. */
    fun bindButton(button: View) {
        ObjectAnimator.ofFloat(button, "elevation", AppUtilsKt.getDimensionRes(context, R.dimen.elevation_purchase_button_highlighted)).start()
    }

    /** Springs a view's y to the offset given; [await] waits until it rests. */
    class Elevator(view: View) {
        private val spring = SpringAnimation(view, DynamicAnimation.Y)

        fun setOffset(offset: Int) = spring.animateToFinalPosition(offset.toFloat())

        suspend fun await(): Unit = suspendCoroutineUninterceptedOrReturn { AppUtilsKt.awaitAnimationComplete(spring, it) }
    }
}
