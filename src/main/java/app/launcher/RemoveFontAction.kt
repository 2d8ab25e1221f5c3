package app.launcher

import android.view.View

/** The remove-font dialog's OK: deletes the file; a removed font in use falls back to the default set. */
class RemoveFontAction(val confirm: FontRemoveConfirmFunction) : (LocationCallback, View) -> Unit {
    override fun invoke(dialog: LocationCallback, view: View) {
        val request = confirm.fontRequest
        request.font.delete()
        if (request.font.name == request.fontManager.getCustomFontFileName()) request.fontManager.restartApp()
    }
}
