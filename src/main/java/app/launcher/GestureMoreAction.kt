package app.launcher

import android.view.View
import dralalio.launcher.R

/** The gesture navigation dialog's "More" button: opens the help page on gesture navigation. */
class GestureMoreAction : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) =
        OpenLinkAction(view.context.getString(R.string.gesture_navigation_help_link)).invoke(dialog, view)

    companion object {
        @JvmField val instance = GestureMoreAction()
    }
}
