package app.launcher

import android.content.Context
import android.view.View
import dralalio.launcher.R

/**
 * Stand-in for the purchases area's billing client, holding only what ContentDialog reads: it
 * answers "unpaid", so pro toggles stay off and the purchase button offers Pro and does nothing.
 */
class BillingClientWrapper(private val context: Context) {
    class ButtonState(@JvmField val text: CharSequence, @JvmField val secondaryText: CharSequence?, @JvmField val onClick: (View) -> Unit)

    class ToggleState(@JvmField val enabled: Boolean)

    val toggleState = ToggleState(false)

    class PurchaseState(@JvmField val isPremium: Boolean)

    fun purchaseState() = PurchaseState(false)

    @Suppress("UNUSED_PARAMETER")
    fun buttonState(showPrice: Boolean, flags: Int) = ButtonState(context.getText(R.string.button_get_pro), null) {}
}
