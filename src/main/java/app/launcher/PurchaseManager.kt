/*
 * Loads SKU details and drives a purchase through to the store's purchase screen. loadSkus fills
 * skuDetails from an in-app and a subscription query under Delay.withRetry. checkSkuPurchase posts
 * a JSON SKU check to the server, and only if that call raises no ServerConnectionException does
 * it wait for purchaseFlow and launch the billing flow. After the flags change, the code calls
 * refresh() on purchaseFlow before it awaits or returns. On failure, whether the RetryDialog is
 * dismissed decides between giving up and waiting for a retry.
 */
package app.launcher

import dralalio.launcher.R
import dralalio.launcher.backend.model.common.CheckSkuRequest
import dralalio.launcher.util.BRException
import dralalio.launcher.util.ServerConnectionException
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType as ContentType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request as HttpRequest

/**
 * Coordinates SKU loading, purchase initiation, the server-side SKU check
 * and the retry dialog.
 */
internal class PurchaseManager(
    private val activity: BaseLauncherActivity,
    private val host: LauncherHost,
    private val billingClient: BillingClientWrapper,
    private val dialogManager: RetryDialog,
    private val purchaseFlow: PurchaseFlow,
) {
    /**
     * Keyed by SKU and filled only by loadSkus. Nothing here clears it, so entries from earlier
     * loads stay.
     */
    val skuDetails: MutableMap<String, SkuDetails> = mutableMapOf()
    // Becomes true once a SKU load has returned at least one SKU.
    var skusLoaded: Boolean = false
    var isLoading: Boolean = false
    var isPurchasing: Boolean = false
    private var errorMessage: String? = null

    /** Queries in-app and subscription SKU details, retrying on failure. */
    suspend fun loadSkus(skuList: List<String>, subList: List<String>) {
        // A retryable BRException waits on the retry dialog first. Any BRException is then
        // rethrown, so Delay.withRetry sees every failure.
        Delay.withRetry {
            try {
                val tempDetails = (billingClient.querySkuDetails(skuList, false) +
                        billingClient.querySkuDetails(subList, true))
                for (details in tempDetails) {
                    // Keys are the SKUs; subscription details are added after in-app
                    // ones, so a shared key keeps the subscription entry.
                    skuDetails[details.sku] = details
                }
            } catch (e: BRException) {
                if (e.isRetryable()) {
                    dialogManager.awaitRetry()
                }
                throw e
            }
        }

        // An empty result leaves skusLoaded unchanged, and nothing here sets it back to false.
        if (skuDetails.isNotEmpty()) {
            skusLoaded = true
        }
        isLoading = false
        refresh()
        // Load errors are only shown once SKUs have been loaded.
        errorMessage?.let { if (skusLoaded) showError(it) }
    }

    /**
     * Encodes a CheckSkuRequest carrying the SKU, checks it with the server, and only then opens
     * the store flow for the given details.
     */
    suspend fun checkSkuPurchase(sku: String, details: SkuDetails) {
        val purchaseRequest = host.appComponent.apiClient.encode(
            CheckSkuRequest.serializer(),
            CheckSkuRequest(sku, 464.toString())
        )

        // Encode with the content type's charset, or declare UTF-8 if it has none.
        var contentType: ContentType? = ApiClient.jsonType
        var charset = Charsets.UTF_8
        if (contentType != null) {
            val declaredCharset = contentType.charset(null)
            if (declaredCharset == null) {
                // For example, a type with no charset such as application/json becomes
                // "application/json; charset=utf-8", while the bytes stay UTF-8. toMediaTypeOrNull
                // yields null if the result doesn't parse.
                contentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = declaredCharset
            }
        }
        val bytes = purchaseRequest.toByteArray(charset)
        val length = bytes.size
        // With offset 0 and a count equal to the array size, the range always fits.
        checkOffsetAndCount(bytes.size, 0, length)

        val checkSkuHttpRequest = HttpRequest.Builder()
            .url(activity.getString(R.string.sku_check_url))
            .method(
                "POST",
                ByteArrayBody(bytes, contentType, length, 0)
            )
            .build()

        try {
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher. The response is closed unread, so only a thrown
                // exception changes what happens next.
                billingClient.execute(checkSkuHttpRequest).close()
            }
        } catch (e: ServerConnectionException) {
            // If the dialog is dismissed, the user gets a dialog only while the activity is alive,
            // and the purchase state is reset.
            if (dialogManager.isDismissed()) {
                if (!activity.isDestroyed) {
                    host.appComponent.dialogManager.showContent {
                        setMessage(R.string.purchase_not_completed)
                        ContentDialog.Builder.setCheckBox(this, R.string.error_no_server_connection, false, 2)
                        ContentDialog.Builder.setButtons(this, R.string.button_okay, 0, 0, null, 14)
                    }
                }
                isPurchasing = false
                refresh()
                // Do not execute further
                return
            }

            // Shows loading while the retry dialog is open, then returns without launching the
            // purchase flow.
            isPurchasing = false
            isLoading = true
            refresh()
            dialogManager.awaitRetry()
            isLoading = false
            errorMessage?.let { showError(it) }
            refresh()
            return
        }

        // Waits for purchaseFlow before logging the open event and launching, so both happen only
        // after a successful server check.
        purchaseFlow.awaitReady()
        host.appComponent.analytics.logEvent("pro_purchase_flow_open", null)
        try {
            billingClient.launchPurchaseFlow(activity, details, null)
        } catch (e: BRException) {
            // A non-retryable error with the dialog dismissed just ends the purchase. Any other
            // error goes through the retry dialog.
            if (!e.isRetryable() && dialogManager.isDismissed()) {
                isPurchasing = false
                refresh()
                // Fail and return
                return
            }
            isPurchasing = false
            isLoading = true
            refresh()
            // The store's flow ended without a purchase: the server was reached.
            dialogManager.awaitRetry(R.string.purchase_not_completed)
            isLoading = false
            errorMessage?.let { showError(it) }
            refresh()
        }
    }

    private fun refresh() = purchaseFlow.refresh()

    private fun showError(message: String) = purchaseFlow.showError(message)
}
