package app.launcher

/** The pro dialog of a row whose feature needs Pro: the row's title and explanation, with the purchase button. */
class DismissAction(val binding: PreferenceBinding, val id: Int, val dialogTag: Int) : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.titleText = binding.context.getText(id)
        if (dialogTag != 0) builder.setMessage(dialogTag)
        builder.setFromDialogState(binding.parent.stateStore, true)
    }
}
