/*
 * Fills in a ContentDialog.Builder when it is invoked: message, the given icon, an unchecked check
 * box naming the item's label, a sure button and a cancel button with no listener.
 */
package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import dralalio.launcher.R

class RemoveFavoriteConfirmDialog(
  val icon: Drawable,
  val context: Context,
  val item: StoredShortcutItem
) : (ContentDialog.Builder) -> Unit {
  override fun invoke(window: ContentDialog.Builder) {
    window.setMessage(R.string.app_options_shortcut_add)
    window.iconDrawable = icon
    // The positive button starts disabled; nothing here turns it back on.
    window.positiveEnabled = false
    window.checkBoxText =
        context.getString(R.string.app_options_also_remove_from_favorites, item.label)
    window.checkBoxChecked = false
    ContentDialog.Builder.setButtons(window, R.string.button_sure, 0, 0, null, 14)
    window.setNegativeButton(R.string.button_cancel, null)
  }
}
