/*
 * Holds the hide-home-scrollbar flag: enabled is read once at construction, and changes persist
 * only when save is called.
 */
package app.launcher

import android.content.SharedPreferences
import androidx.core.content.edit

/** Whether home hides its scrollbar (HIDE_SCROLLBAR_IN_HOME). */
class ScrollBarSetting(private val preferences: SharedPreferences) {
    @JvmField var enabled = preferences.getBoolean("dralalio.launcher.key.HIDE_SCROLLBAR_IN_HOME", false)

    fun save() = preferences.edit { putBoolean("dralalio.launcher.key.HIDE_SCROLLBAR_IN_HOME", enabled) }
}
