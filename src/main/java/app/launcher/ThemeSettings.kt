package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

/** Which theme the screens take: black replaces the dark theme when the user chose so. */
class ThemeSettings(private val context: Context, private val preferences: SharedPreferences) {
    val darkMode: Boolean
        get() = preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false) &&
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The text style names are drawn in: the font's regular style (Typeface.NORMAL). */
    fun viewFlags() = android.graphics.Typeface.NORMAL
}
