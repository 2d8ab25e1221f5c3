package app.launcher

import android.content.SharedPreferences
import androidx.core.content.edit

/** Where the clock header sits among the header tiles (the search widget sits at 0); [save] keeps it in the preferences. */
class HomeLayout(private val prefs: SharedPreferences) {
    var clockIndex = prefs.getInt(KEY, defaultIndex())

    /** Below the search widget. */
    fun defaultIndex() = 1

    fun clampIndex(index: Int) = index.coerceAtLeast(0)

    fun save() = prefs.edit { putInt(KEY, clockIndex) }

    private companion object {
        const val KEY = "dralalio.launcher.key.CLOCK_INDEX"
    }
}
