package app.launcher

import dralalio.launcher.R

/** Shown when a custom font is picked without Pro: custom fonts are a Pro feature, with the purchase button. */
class ShowFontDialogAction(val fontManager: FontManager, val component: AppComponent) : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.titleText = component.context.getText(R.string.font_custom_pro_title)
        ContentDialog.Builder.setCheckBox(builder, R.string.font_custom_pro_message, false, 2)
        builder.setFromDialogState(fontManager.settingsProvider, true)
    }
}
