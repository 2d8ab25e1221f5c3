/*
 * Called by the dialog with its content view. It reads the icon and label from the
 * ShortcutCreatedDialog passed at construction and uses the same view ids as the pin-request
 * preview.
 */
package app.launcher

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dralalio.launcher.R

/** Shows the created shortcut's icon and label in ShortcutCreatedDialog's content. */
class ShortcutPreviewContent(private val dialog: ShortcutCreatedDialog) : (ContentDialogPresenter, View) -> Unit {
    override fun invoke(presenter: ContentDialogPresenter, content: View) {
        content.findViewById<ImageView>(R.id.icon_image_view).setImageDrawable(dialog.icon)
        content.findViewById<TextView>(R.id.header_text_view).text = dialog.item.label
    }
}
