package app.launcher

import dralalio.launcher.R

/** An on/off row with a switch. */
class SwitchPref(key: String) : TwoStatePreference(key) {
    override val layoutResId: Int get() = R.layout.map_preference_widget_switch
}
