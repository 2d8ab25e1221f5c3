package app.launcher

import dralalio.launcher.R

/** The at-a-glance entry's dialog: what the home header shows, and a button that opens the home-app settings. */
class OpenSettingsCallback(private val launcher: SettingsLauncher, private val newTask: Boolean) : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.title(R.string.pref_category_home_widget)
        builder.summary(R.string.pref_category_home_widget_summary_v2)
        builder.setPositiveButton(R.string.button_okay) { _, _ -> launcher.launch(newTask) }
    }
}
