package app.launcher

import dralalio.launcher.R

/** The root's last section, "Advanced": a group of its own under the root. */
class AdvancedSettingsScreen(parent: AppComponent) : PreferenceBinding(parent, "KEY_SCREEN_ADVANCED") {
    override fun getTitle(): String = "pref_screen_advanced"

    override fun createScreen(builder: PreferenceGroup.Builder): PreferenceGroup =
        PreferenceGroup.Builder(builder.context, key).apply { titleRes = R.string.pref_advanced }.build().also { builder.add(it) }
}
