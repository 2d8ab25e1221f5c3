/*
 * Runs the pro purchase dialog: open creates the screen, hands it the activity and a
 * PurchaseManager that reports back through PurchaseFlow, shows the layout and starts loading both
 * SKUs. bind runs once the layout is inflated, starting the offer countdown and wiring the
 * buttons. buy, showError and restore all redraw through refresh.
 */
package app.launcher

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.whenResumed
import dralalio.launcher.R
import kotlinx.coroutines.launch

/** The purchase screen: the SKUs with the offer countdown, buy (PurchaseManager) and restore purchases, and a cancelled subscription's resubscribe (SubscriptionCancelledView); it redraws when shown again. */
class PurchaseScreen(@JvmField val context: Context) : PurchaseFlow, SubscriptionScreen {
    /** An offer's card; [offerText] shows when the offer ends. */
    class OfferView(@JvmField val offerText: TextView)

    /**
     * Set by open right after construction, before any other call; a method that reads them
     * earlier throws.
     */
    private lateinit var activity: BaseLauncherActivity
    private lateinit var manager: PurchaseManager
    /**
     * Null until bind receives the inflated layout; refresh does nothing before then, and rootView
     * throws.
     */
    private var root: View? = null
    /**
     * Set by each accepted buy and never cleared, so the status can fall back to not completed.
     */
    private var attempted = false
    private var error: String? = null

    override val rootView get() = root!!
    override val hostActivity get() = activity

    override suspend fun awaitReady() = activity.whenResumed {}

    override fun refresh() {
        val view = root ?: return
        val list = view.findViewById<LinearLayout>(R.id.sku_list)
        list.removeAllViews()
        manager.skuDetails.values.forEach { list.addView(TextView(context).apply { text = it.sku }) }
        val pro = activity.appComponent.stateStore.currentValue().isPro
        // Checked in order: pro, then loading or purchasing, then a stored error, then a past
        // attempt; with none of these the text is cleared.
        view.findViewById<TextView>(R.id.status_text).text = when {
            pro -> context.getText(R.string.pro_unlocked)
            manager.isLoading || manager.isPurchasing -> context.getText(R.string.purchase_in_progress)
            error != null -> error
            attempted -> context.getText(R.string.purchase_not_completed)
            else -> null
        }
        view.findViewById<View>(R.id.buy_button).isEnabled = manager.skusLoaded && !pro && !manager.isPurchasing
        if (activity.appComponent.stateStore.subscriptionCancelled()) SubscriptionCancelledView(this).showCancelled(context.getText(R.string.sub_button_resubscribe), null, null)
    }

    override fun buy(sku: String) {
        // A SKU whose details have not loaded is ignored, leaving attempt, error and flags
        // untouched.
        val details = manager.skuDetails[sku] ?: return
        attempted = true
        error = null
        // Set before refresh so the button disables and the status shows in progress before the
        // check starts.
        manager.isPurchasing = true
        refresh()
        activity.launch { manager.checkSkuPurchase(sku, details) }
    }

    override fun onResubscribe() = buy(SUB_SKU)

    override fun showError(message: String) {
        error = message
        refresh()
    }

    private fun bind(view: View) {
        root = view
        val billing = activity.appComponent.stateStore
        // The offer runs for three days from the first start.
        val end = activity.appComponent.preferences.getLong("dralalio.launcher.key.FIRST_START_TIME", System.currentTimeMillis()) + 3 * 86400_000L
        activity.launch(block = offerCountdown(OfferView(view.findViewById(R.id.offer_text)), end))
        view.findViewById<View>(R.id.buy_button).setOnClickListener { buy(SKU) }
        view.findViewById<View>(R.id.restore_button).setOnClickListener {
            activity.launch { RestorePurchasesTask(billing).run(); refresh() }
        }
        refresh()
    }

    companion object {
        const val SKU = "pro"
        const val SUB_SKU = "pro_sub"

        /** Shows the purchase screen on [activity] and loads the SKUs ("pro" and the subscription "pro_sub"). */
        @JvmStatic
        fun open(activity: BaseLauncherActivity) {
            val screen = PurchaseScreen(activity)
            screen.activity = activity
            val component = activity.appComponent
            screen.manager = PurchaseManager(activity, activity, component.stateStore, RetryDialog(component.dialogManager), screen)
            component.dialogManager.showContent {
                titleText = activity.getText(R.string.purchase_pro_title)
                layoutRes = R.layout.purchase_screen
                contentListener = { _, view -> screen.bind(view) }
            }
            // Set before the load is launched so that a bind before the load ends shows in
            // progress.
            screen.manager.isLoading = true
            activity.launch { screen.manager.loadSkus(listOf(SKU), listOf(SUB_SKU)) }
        }
    }
}
