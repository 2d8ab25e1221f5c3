/*
 * Opens a link with a view intent in a new task, and shows a short toast instead of failing when
 * no installed app can handle it.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import dralalio.launcher.R

/** Opens web links in the user's browser. */
object BrowserUtils {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            // The new-task flag lets a context that is not an activity start the browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show()
        }
    }
}
