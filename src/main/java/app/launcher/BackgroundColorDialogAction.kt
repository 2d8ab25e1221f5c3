package app.launcher

import android.app.Activity
import dralalio.launcher.R
import java.lang.ref.WeakReference

/** The background colour sheet: automatic, light, dark with the current one marked; a pick is stored and the activity that asked is recreated in it. */
class BackgroundColorDialogAction(
    val colors: ColorModeSettings,
    val selected: Int,
    val reference: WeakReference<out Activity>,
) : (DialogDsl<Int>.Config) -> Unit {
    override fun invoke(config: DialogDsl<Int>.Config) {
        config.setTitle(R.string.pref_background_color_mode)
        ColorModeSettings.COLOR_NAMES.forEachIndexed { i, name -> config.addItem(2, i, colors.context.getText(name), null, null, null, true) }
        config.applySelection(selected)
        config.selectionListener = { picked: Collection<Int> ->
            colors.setBackgroundColorIndex(picked.first())
            reference.get()?.recreate()
        }
    }
}
