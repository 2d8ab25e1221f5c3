package app.launcher

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.preference.PreferenceManager
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import dralalio.launcher.R
import dralalio.launcher.util.BRException
import dralalio.launcher.util.ServerConnectionException
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The Play Store's billing client and the program's one pro state: pro while the store reports an
 * owned purchase (or, in a debuggable build only, while [debugPro] is on); listeners hear each change.
 */
class BillingClientWrapper(@JvmField val context: Context) : PurchasesUpdatedListener {
    /** Hears each change of the pro state. */
    interface StateStoreListener {
        fun onStateChanged(value: StateValue)
    }

    class ButtonState(@JvmField val text: CharSequence, @JvmField val secondaryText: CharSequence?, @JvmField val onClick: (View) -> Unit)

    class ToggleState(@JvmField val enabled: Boolean)

    private val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    private val http = OkHttpClient()
    private val listeners = ArrayList<StateStoreListener>()
    private var owned = false
    private val ignored = HashSet<String>()
    /** Where the debug commands' purchase work runs. */
    @JvmField val scope = MainScope()
    private var value = StateValue(false)
    @JvmField val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    @JvmField val state = StateHolder(this)

    /** The "/pro0" search command's switch: it unlocks pro in a debuggable build only. */
    var debugPro = false
        set(on) {
            field = on
            update()
        }

    fun currentValue() = value

    val toggleState get() = ToggleState(value.enabled)

    class PurchaseState(@JvmField val isPremium: Boolean)

    fun purchaseState() = PurchaseState(value.enabled)

    /** The buy button: it opens the purchase screen on the activity of the view tapped. */
    @Suppress("UNUSED_PARAMETER")
    fun buttonState(showPrice: Boolean, flags: Int) = ButtonState(context.getText(R.string.button_get_pro), null) { view ->
        PurchaseScreen.open(generateSequence(view.context) { (it as? android.content.ContextWrapper)?.baseContext }.filterIsInstance<BaseLauncherActivity>().first())
    }

    @JvmOverloads
    fun register(listener: StateStoreListener, notifyNow: Boolean = true) {
        listeners += listener
        if (notifyNow) listener.onStateChanged(value)
    }

    fun addListener(listener: StateStoreListener) = register(listener, false)

    fun removeListener(listener: StateStoreListener) { listeners -= listener }

    /** The Pro entry: "Pro" once unlocked, else the buy button's labels; a tap shows the purchase dialog with that button. */
    fun getDialogState(showPrice: Boolean, flags: Int): DialogHost.DialogState {
        val button = buttonState(showPrice, flags)
        val title = if (value.enabled) context.getText(R.string.pro_unlocked) else button.text
        return DialogHost.DialogState(title, button.secondaryText) { view ->
            dralalio.launcher.core.LauncherApplication.getAppComponent(view.context).dialogManager.showContent {
                titleText = title
                setFromDialogState(this@BillingClientWrapper, showPrice)
            }
        }
    }

    /** Whether the store reports an owned purchase; BRException when it answers with an error. */
    fun ownsPurchase(): Boolean = purchases().any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.sku !in ignored }

    private fun purchases(): List<Purchase> = listOf(SkuType.INAPP, SkuType.SUBS).flatMap { type ->
        val result = client.queryPurchases(type)
        if (result.responseCode != BillingResponseCode.OK) throw BRException(result.responseCode, "queryPurchases")
        result.purchasesList.orEmpty()
    }

    /** Whether the store's subscription is cancelled: bought and no longer renewing, so it ends with its period. */
    fun subscriptionCancelled() = client.queryPurchases(SkuType.SUBS).purchasesList.orEmpty()
        .any { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAutoRenewing && it.sku !in ignored }

    /** Debug ("/ignore...purchases"): leaves the store's purchases, or only those not in the purchased state, out of the pro check until restart. */
    suspend fun ignorePurchases(invalidOnly: Boolean) = withContext(Dispatchers.IO) {
        purchases().filter { !invalidOnly || it.purchaseState != Purchase.PurchaseState.PURCHASED }.mapTo(ignored) { it.sku }
        refresh()
    }

    /** Debug ("/orders"): lists the store's purchases (SKU and state) in a dialog. */
    suspend fun showOrders(activity: Activity) {
        val text = withContext(Dispatchers.IO) { purchases().joinToString("\n") { "${it.sku}: ${it.purchaseState}" } }
        AlertDialog.Builder(activity).setTitle(R.string.dialog_orders_title)
            .setMessage(text.ifEmpty { activity.getString(R.string.error_no_purchases_restored) }).show()
    }

    /** Asks the store for the owned purchases again; on a store error the last answer stands. */
    fun refresh(): StateValue {
        try {
            owned = ownsPurchase()
        } catch (e: BRException) {
            Logger.log(e)
        }
        return update()
    }

    private fun update(): StateValue {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (value.enabled != (owned || debugPro && debuggable)) {
            value = StateValue(!value.enabled)
            listeners.toList().forEach { it.onStateChanged(value) }
        }
        return value
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        refresh()
    }

    suspend fun querySkuDetails(skus: List<String>, subscriptions: Boolean): List<SkuDetails> = suspendCoroutine { cont ->
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(if (subscriptions) SkuType.SUBS else SkuType.INAPP).build()
        client.querySkuDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingResponseCode.OK) cont.resume(details.orEmpty())
            else cont.resumeWithException(BRException(result.responseCode, "querySkuDetails"))
        }
    }

    /** Opens the store's purchase flow for [details]; BRException when the store refuses. */
    fun launchPurchaseFlow(activity: Activity, details: SkuDetails, @Suppress("UNUSED_PARAMETER") oldSku: String?) {
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != BillingResponseCode.OK) throw BRException(result.responseCode, result.debugMessage)
    }

    /** Sends [request] to the program's server; ServerConnectionException when it can't be reached. */
    fun execute(request: Request): Response = try {
        http.newCall(request).execute()
    } catch (e: IOException) {
        throw ServerConnectionException(e)
    }

    companion object {
        /** Starts buying on the purchase screen [source]: the subscription when [type] is 1, else the one-time SKU; the store's flow here takes no [oldSku] to replace. */
        @JvmStatic
        fun startPurchase(source: SubscriptionScreen, @Suppress("UNUSED_PARAMETER") oldSku: String?, type: Int) = source.buy(if (type == 1) PurchaseScreen.SUB_SKU else PurchaseScreen.SKU)
    }
}

/** One pro state: [enabled] (also read as [isPro] and [isPremium]) when the pro features are unlocked. */
class StateValue(@JvmField val enabled: Boolean) {
    @JvmField val isPro = enabled
    @JvmField val isPremium = enabled
}
