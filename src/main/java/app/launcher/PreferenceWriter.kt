package app.launcher

import android.content.SharedPreferences

/** Writes of single settings. */
object PreferenceWriter {
    @JvmStatic
    fun saveBoolean(preferences: SharedPreferences, key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /** Writes [value] only when the setting holds another. */
    @JvmStatic
    fun ensureBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        if (preferences.getBoolean(key, !value) != value) saveBoolean(preferences, key, value)
    }
}

/** Writes the boolean setting [key]. */
fun SharedPreferences.setFlag(key: String, value: Boolean) = PreferenceWriter.saveBoolean(this, key, value)
