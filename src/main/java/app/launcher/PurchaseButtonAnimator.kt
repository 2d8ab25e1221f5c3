/*
 * Sets the purchase button's elevation, slides the elevating view up from below its container and
 * waits for it, then binds the button only when remote config enables the animation.
 */
package app.launcher

import android.view.View
import dralalio.launcher.R
import kotlinx.coroutines.delay
import app.launcher.AppUtilsKt.getDimensionRes

class PurchaseButtonAnimator(private val holder: PurchaseButtonHolder) {
	suspend fun animate() {
		val button = holder.button
		val animate = holder.app.remoteConfig.getBoolean("animate_purchase_button_elevation") ?: false
		if (button != null) {
			val dp = getDimensionRes(holder.context, R.dimen.elevation_purchase_button_highlighted)
			// With animation on, elevation starts at 0; otherwise it jumps straight to the
			// highlighted value.
			val offset = if (animate) 0f else dp
			button.elevation = offset
		}
		holder.elevatingView.y = holder.container.height.toFloat()
		holder.elevatingView.visibility = View.VISIBLE
		val offset = holder.container.height - holder.elevatingView.height
		holder.elevator.setOffset(offset)
		holder.elevator.await()
		delay(400)
		if (button != null && animate) {
			holder.activeButton = button
			holder.bindButton(button)
		}
	}
}
