package app.launcher

import dralalio.launcher.R

/** The app-integrations entry's dialog: its explanation, and a button that opens the home-app settings. */
class OpenAppIntegrationsCallback(private val launcher: SettingsLauncher) : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.title(R.string.pref_app_integrations)
        builder.summary(R.string.pref_app_integrations_summary)
        builder.setPositiveButton(R.string.button_okay) { _, _ -> SettingsLauncher.`launch$default`(launcher, false, 1) }
    }
}
