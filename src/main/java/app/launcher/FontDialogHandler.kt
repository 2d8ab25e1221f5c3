package app.launcher

import android.app.Activity
import android.content.Intent
import dralalio.launcher.R

/** The "add custom font" dialog: tells the limits and opens the system's file picker (request 5404, FontManager takes the result). */
class FontDialogHandler(@Suppress("UNUSED_PARAMETER") fontManager: FontManager, val component: AppComponent) :
    (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.titleText = component.context.getText(R.string.font_add_custom_font)
        ContentDialog.Builder.setCheckBox(builder, R.string.font_add_custom_font_message, false, 2)
        ContentDialog.Builder.setButtons(builder, R.string.font_choose_file, 0, 0, { dialog, _ ->
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            (dialog.context as Activity).startActivityForResult(intent, 5404)
        }, 6)
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
