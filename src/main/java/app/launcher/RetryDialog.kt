package app.launcher

import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManager

/** Tells the user a store or server call failed and waits for them to retry (over the dialog shown, which comes back after); closed without a retry, it stays dismissed and asks no more. */
class RetryDialog(private val dialogManager: DialogManager) {
    private var dismissed = false

    fun isDismissed() = dismissed

    /** Says [message] (by default that the server could not be reached) and waits for the user's answer. */
    suspend fun awaitRetry(message: Int = R.string.error_no_server_connection) {
        if (dismissed) return
        dismissed = dialogManager.showAndAwait(false, true) {
            setMessage(message)
            ContentDialog.Builder.setButtons(this, R.string.button_retry, 0, 0, null, 14)
            setNegativeButton(R.string.button_cancel, null)
        } != DialogResult.POSITIVE
    }
}
