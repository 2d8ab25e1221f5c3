package app.launcher

/** When the remove-font dialog closes, the font picker opens again with the files that remain. */
class FontDialogClosedAction(val confirm: FontRemoveConfirmFunction) : (ContentDialogPresenter, DialogResult) -> Unit {
    override fun invoke(dialog: ContentDialogPresenter, result: DialogResult) {
        val request = confirm.fontRequest
        request.fontManager.showFontDialog(request.component)
    }
}
