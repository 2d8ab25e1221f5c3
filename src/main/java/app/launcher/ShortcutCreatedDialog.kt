package app.launcher

import android.graphics.drawable.Drawable
import dralalio.launcher.R

/** Shows a preview of the created shortcut. */
class ShortcutCreatedDialog(
  val icon: Drawable,
  val item: StoredShortcutItem
) : (ContentDialog.Builder) -> Unit {
  override fun invoke(window: ContentDialog.Builder) {
    window.setMessage(R.string.pop_up_folder_created)
    // The binder receives this dialog object itself, which carries the icon and item.
    val content = ShortcutPreviewContent(this)
    window.layoutRes = R.layout.dialog_content_shortcut_preview
    window.contentListener = content
    // Only a positive button is set; this dialog offers no cancel choice.
    window.setPositiveButton(R.string.button_great)
  }
}
