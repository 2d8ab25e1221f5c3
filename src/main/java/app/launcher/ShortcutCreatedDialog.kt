/*
 * Sets up a dialog with a message, a custom preview layout and one positive button.
 */
package app.launcher

import android.graphics.drawable.Drawable
import dralalio.launcher.R

/** Shows a preview of the created shortcut. */
class ShortcutCreatedDialog(
  val icon: Drawable,
  val item: StoredShortcutItem
) : (ContentDialog.Builder) -> Unit {
  override fun invoke(builder: ContentDialog.Builder) {
    builder.setMessage(R.string.pop_up_folder_created)
    // The preview content receives this dialog object, whose icon and item are public properties.
    val content = ShortcutPreviewContent(this)
    builder.layoutRes = R.layout.dialog_content_shortcut_preview
    builder.contentListener = content
    builder.setPositiveButton(R.string.button_great)
  }
}
