package app.launcher

import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** "/2020": the year in review, a dialog naming the five most used apps. */
class YearReview(private val host: AppComponent) {
    suspend fun show() {
        val top = withContext(Dispatchers.IO) {
            host.usageTracker.getUsageItems().filter { it.priority != 0 }.sortedWith(UsageComparator()).take(5)
        }
        val title = host.context.getText(R.string.dialog_year_review_title)
        host.dialogManager.showAndAwait { titleText = title; messageText = top.joinToString("\n") { it.label } }
    }
}
