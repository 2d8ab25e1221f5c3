/*
 * Builds a text report of app usage priorities on the IO dispatcher, then shows it in a dialog
 * whose share button sends the same text through a send intent. Priorities above the usage
 * updater's threshold count as often used, other nonzero ones as occasional, and zero-priority
 * items as rare.
 */
package app.launcher

import android.content.Intent
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppUsageDebugDump(val host: AppComponent) {

    suspend fun show() {
        // The block's last expression, the joined report string, becomes text, so the share
        // listener and the dialog both use the same report.
        val text = withContext(Dispatchers.IO) {
            val all = host.usageTracker.getUsageItems()
            // Zero-priority items are left out of the listing but still counted as rare in the
            // summary.
            val nonZero = all.filter { it.priority != 0 }.sortedWith(UsageComparator())
            val threshold = host.usageUpdater.usageThreshold
            var often = 0
            for (item in nonZero) {
                // A priority equal to the threshold is not counted as often, only strictly greater
                // ones are.
                if (item.priority > threshold) {
                    often = often + 1
                }
            }
            val summary = "Number of ... used apps: \n" +
                "often: " + often + " \n" +
                "occasionally: " + (nonZero.size - often) + "\n" +
                "rarely: " + (all.size - nonZero.size) + "\n\n" +
                "At least occasionally used (usage > " + threshold + " means often used):\n"

            // With 10 items, 6 nonzero and 2 of those above the threshold, the summary reads often
            // 2, occasionally 4, rarely 4, followed by one line per nonzero item.
            nonZero.joinToString(separator = "\n", prefix = summary) { item ->
                item.label + " (" + item.priority + ")"
            }
        }
        val shareListener = share@{ _: ContentDialogPresenter, _: android.view.View ->
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, text)
            host.activityHolder.startActivity(intent, R.string.dialog_debug_button_share)
        }
        val title = host.context.getString(R.string.dialog_debug_dump_usage)
        val configure = configure@{ builder: ContentDialog.Builder ->
            builder.titleText = title
            // The report is shown as the checkbox text, which starts unchecked.
            builder.checkBoxText = text
            builder.checkBoxChecked = false
            builder.setButtons(R.string.dialog_debug_button_share, listener = shareListener)
            builder.setNegativeButton(R.string.button_cancel, null)
        }
        host.dialogManager.showAndAwait(builderBlock = configure)
    }
}
