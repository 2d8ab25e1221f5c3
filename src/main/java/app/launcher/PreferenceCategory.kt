package app.launcher

/** A section title between the rows of a screen. */
class PreferenceCategory(key: String) : Preference(key) {
    override val layoutResId: Int get() = -2
}
