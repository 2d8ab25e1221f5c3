package app.launcher

import android.view.View

/** A dialog button that opens [url] in the browser. */
class OpenLinkAction(private val url: String) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) = BrowserUtils.openUrl(view.context, url)
}
