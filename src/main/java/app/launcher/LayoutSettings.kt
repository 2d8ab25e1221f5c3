package app.launcher

import android.content.SharedPreferences
import androidx.core.content.edit

/** The home list's [size] (its width in dp beside a widget laid out across; 0: full width); [commit] stores it. */
class LayoutSettings(private val prefs: SharedPreferences) {
    var size = prefs.getInt(KEY, 0)

    fun commit() = prefs.edit { putInt(KEY, size) }

    private companion object {
        const val KEY = "dralalio.launcher.key.LAYOUT_SIZE"
    }
}
