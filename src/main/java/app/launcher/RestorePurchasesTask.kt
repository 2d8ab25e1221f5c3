/*
 * Restores purchases through the wrapper's state and reports the outcome in a long toast:
 * restored, none restored, no network, or an unknown error for any other BRException.
 */
package app.launcher

import android.widget.Toast
import androidx.annotation.StringRes
import dralalio.launcher.R
import dralalio.launcher.util.BRException

class RestorePurchasesTask(private val viewModel: BillingClientWrapper) {
    suspend fun run() {
        @StringRes val messageId = try {
            if (viewModel.state.restorePurchases()) R.string.purchases_restored
            else R.string.error_no_purchases_restored
        } catch (ex: BRException) {
            if (ex.isNetworkError) R.string.error_no_network
            else R.string.error_unknown
        }
        Toast.makeText(viewModel.context, messageId, Toast.LENGTH_LONG).show()
    }
}
