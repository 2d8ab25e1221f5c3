package app.launcher

import android.view.View
import java.io.File

/** Long-press on a custom font in the picker: asks before removing the font file. */
class FontActionListener(
    @JvmField val font: File,
    @JvmField val fontManager: FontManager,
    @Suppress("UNUSED_PARAMETER") picker: DialogDsl<FontOption>.Config,
    val component: AppComponent,
) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        component.dialogManager.showContent(true, false, FontRemoveConfirmFunction(this))
        return true
    }
}
