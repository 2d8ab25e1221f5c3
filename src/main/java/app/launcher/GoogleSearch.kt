/*
 * Starts a web search that only the Google app may handle, as a new task so a non-activity context
 * can start it. A null query is sent as empty text, and a missing app shows a toast.
 */
package app.launcher

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import dralalio.launcher.R

/** Opens the Google app's search, with [query] when given. */
object GoogleSearch {
    @JvmStatic
    fun open(context: Context, query: String?) {
        val intent = Intent(Intent.ACTION_WEB_SEARCH)
                .setPackage("com.google.android.googlequicksearchbox")
                .putExtra(SearchManager.QUERY, query ?: "")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
        }
    }
}
