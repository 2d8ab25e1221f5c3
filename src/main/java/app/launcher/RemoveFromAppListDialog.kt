/*
 * Invoked with a ContentDialog.Builder, it applies the full dialog setup in one pass: message,
 * icon, a check box and two buttons. The positive button reuses the message string as its label.
 */
package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable
import dralalio.launcher.R

/** Shown when removing a shortcut from the app list. */
class RemoveFromAppListDialog(
  val icon: Drawable,
  val context: Context,
  val item: LauncherItem
) : (ContentDialog.Builder) -> Unit {
  override fun invoke(window: ContentDialog.Builder) {
    window.setMessage(R.string.app_options_app_list_blacklist_add_shortcut)
    window.iconDrawable = icon
    window.positiveEnabled = false
    // The check box text is formatted with the launcher item's label, so it names the exact entry
    // being removed.
    window.checkBoxText =
        context.getString(R.string.app_options_remove_from_app_list_summary, item.label)
    window.checkBoxChecked = false
    ContentDialog.Builder.setButtons(window, R.string.app_options_app_list_blacklist_add_shortcut, 0, 0, null, 14)
    window.setNegativeButton(R.string.button_cancel, null)
  }
}
