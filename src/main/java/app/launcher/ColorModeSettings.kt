package app.launcher

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import androidx.core.content.edit
import dralalio.launcher.R

/** The colour modes of the look settings: background (DARK_BACKGROUND_MODE) and text on the wallpaper (DARK_TEXT_MODE), each 0 automatic, 1 light, 2 dark. */
class ColorModeSettings(@JvmField val component: AppComponent) {
    @JvmField val context: Context = component.context
    val wallpaperManager: WallpaperManager by lazy { WallpaperManager.getInstance(context) }
    private val preferences = component.preferences
    /** The media art's colours, which follow [isDark]. */
    @JvmField val artStyles = ArtStyles(this)

    fun backgroundColorIndex() = preferences.getInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", 0)
    fun textColorIndex() = preferences.getInt("dralalio.launcher.key.DARK_TEXT_MODE", 0)
    fun setBackgroundColorIndex(index: Int) = preferences.edit { putInt("dralalio.launcher.key.DARK_BACKGROUND_MODE", index) }
    fun setTextColorIndex(index: Int) = preferences.edit { putInt("dralalio.launcher.key.DARK_TEXT_MODE", index) }

    val useBlackAsDark: Boolean get() = preferences.getBoolean("dralalio.launcher.key.USE_BLACK_AS_DARK_THEME", false)

    /** Whether the text on the wallpaper is dark: the mode's choice, or in automatic mode the wallpaper's hint. */
    val isDark: Boolean
        get() = when (textColorIndex()) {
            1 -> false
            2 -> true
            else -> Build.VERSION.SDK_INT >= 31 && wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
                ?.let { it.colorHints and WallpaperColors.HINT_SUPPORTS_DARK_TEXT != 0 } == true
        }

    fun colorName(index: Int): String = context.getString(COLOR_NAMES[index])
    fun backgroundColorName(index: Int) = colorName(index)

    companion object {
        @JvmField val COLOR_NAMES = intArrayOf(R.string.color_mode_auto, R.string.color_mode_light, R.string.color_mode_dark)
    }
}
