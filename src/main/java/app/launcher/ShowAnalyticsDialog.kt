package app.launcher

import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManager

class ShowAnalyticsDialog(val host: DialogHost) {
    suspend operator fun invoke() {
        // The label is fetched first, so the dialog appears only after fetchLabel returns.
        val dialogContent = AnalyticsDialogContent(
            host.context.getText(R.string.dialog_analytics_title),
            host.services.analytics.fetchLabel()
        )
        host.services.dialogManager.showAndAwait(uj = dialogContent)
    }
}
