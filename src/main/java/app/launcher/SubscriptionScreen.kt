package app.launcher

import android.app.Activity
import android.view.View

/** The purchase screen as its subscription-state views use it: its shown view and activity, buying and resubscribing. */
interface SubscriptionScreen {
    val rootView: View
    val hostActivity: Activity

    /** Buys [sku]: the SKU check, then the store's flow. */
    fun buy(sku: String)

    /** Buys the subscription again. */
    fun onResubscribe()
}
