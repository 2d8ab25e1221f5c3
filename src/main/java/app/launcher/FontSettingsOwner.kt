package app.launcher

/** What the font settings' listeners act through: the Look screen that holds the font entry. */
class FontSettingsOwner(@JvmField val holder: LookSettingsScreen)
