/*
 * Builds dialog content from the analytics title string and the label fetched from analytics, then
 * suspends until the dialog manager's showAndAwait returns.
 */
package app.launcher

import dralalio.launcher.R
import dralalio.launcher.dialog.DialogManager

class ShowAnalyticsDialog(val host: LauncherHost) {
    suspend operator fun invoke() {
        val dialogContent = AnalyticsDialogContent(
            host.activity.getText(R.string.dialog_analytics_title),
            host.appComponent.analytics.fetchLabel()
        )
        host.appComponent.dialogManager.showAndAwait(builderBlock = dialogContent)
    }
}
