/*
 * A single shared object that sets up the error dialog: a message, a check box, an okay button
 * wired to ShortcutErrorOkayAction, and a cancel button.
 */
package app.launcher

import dralalio.launcher.R

/** Dialog reporting the shortcut-not-default error. */
object ShortcutErrorDialog : (ContentDialog.Builder) -> Unit {
  override fun invoke(builder: ContentDialog.Builder) {
    builder.setMessage(R.string.error_unknown)
    builder.setCheckBox(R.string.error_shortcut_not_default)
    builder.setPositiveButton(R.string.button_okay, onClick = ShortcutErrorOkayAction)
    builder.setNegativeButton(R.string.button_cancel, null)
  }
}
