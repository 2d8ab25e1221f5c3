package app.launcher

import android.content.Context
import android.view.View

/** A clickable span's action that opens [url] in the browser. */
class UrlSpan(private val context: Context, private val url: String) : (View) -> Unit {
    override fun invoke(view: View) = BrowserUtils.openUrl(context, url)
}
