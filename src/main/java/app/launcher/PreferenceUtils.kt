package app.launcher

import android.content.SharedPreferences

/** Writes one preference at once. */
object PreferenceUtils {
    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
