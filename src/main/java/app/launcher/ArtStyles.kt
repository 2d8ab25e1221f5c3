/*
 * Derives the media art colours from the wallpaper text mode and sends a new ArtStyle to each
 * listener when the dark-text preference key changes. The preference listener is registered
 * whenever a listener is added to an empty list.
 */
package app.launcher

import android.content.SharedPreferences
import androidx.core.graphics.ColorUtils
import java.util.concurrent.CopyOnWriteArrayList

/** The media art's colours, those of the text on the wallpaper; tells its listeners when the text colour mode changes. */
class ArtStyles(private val colors: ColorModeSettings) : SharedPreferences.OnSharedPreferenceChangeListener {
    private val listeners = CopyOnWriteArrayList<ArtStyleListener>()

    fun getArtStyle(): ArtStyle {
        // Dark mode uses black at alpha 0xDE, else white (-1); the background is the same colour
        // at alpha 0x1F.
        val text = if (colors.isDark) 0xDE000000.toInt() else -1
        return ArtStyle(text, ColorUtils.setAlphaComponent(text, 0x1F))
    }

    fun addListener(listener: ArtStyleListener) {
        if (listeners.isEmpty()) colors.component.preferences.registerOnSharedPreferenceChangeListener(this)
        listeners += listener
    }

    fun removeListener(listener: ArtStyleListener) {
        listeners -= listener
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (key == "dralalio.launcher.key.DARK_TEXT_MODE") getArtStyle().let { style -> listeners.forEach { it.onArtStyleChanged(style) } }
    }
}
