package app.launcher

import android.view.View

/** The remove-font dialog's OK: deletes the file; a removed font in use falls back to the default set. */
class RemoveFontAction(val confirm: FontRemoveConfirmFunction) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, view: View) {
        val request = confirm.fontRequest
        request.font.delete()
        if (request.font.name == request.fontManager.getCustomFontFileName()) request.fontManager.restartApp()
    }
}
