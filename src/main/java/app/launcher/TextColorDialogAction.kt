package app.launcher

import dralalio.launcher.R

/** The sheet of the text colour on the wallpaper: automatic, light, dark with the current one marked; a pick is stored. */
class TextColorDialogAction(val colors: ColorModeSettings, val selected: Int) : (DialogDsl<Int>.Config) -> Unit {
    override fun invoke(config: DialogDsl<Int>.Config) {
        config.setTitle(R.string.pref_on_wallpaper_color_mode)
        ColorModeSettings.COLOR_NAMES.forEachIndexed { i, name -> config.addItem(2, i, colors.context.getText(name), null, null, null, true) }
        config.applySelection(selected)
        config.selectionListener = { picked: Collection<Int> -> colors.setTextColorIndex(picked.first()) }
    }
}
