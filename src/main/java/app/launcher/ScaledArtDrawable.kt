/*
 * The background paint is made once, and the icon is tinted once at construction, so draw only
 * fills, lays out and draws.
 */
package app.launcher

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The default media art (a track without its own): [icon] tinted [foreground], drawn at [scale] of the bounds, centred on a [background] fill. */
class ScaledArtDrawable(private val icon: Drawable?, private val foreground: Int, background: Int, private val scale: Float) : Drawable() {
    private val fill = Paint().apply { color = background }

    init {
        // mutate keeps the tint from reaching other drawables that share the icon's state.
        icon?.mutate()?.setTint(foreground)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, fill)
        // With no icon only the background fill is drawn.
        val icon = icon ?: return
        // For 200×100 bounds at scale 0.5: w = 100, h = 50, left = (200 − 100) / 2 = 50, top =
        // (100 − 50) / 2 = 25 from the bounds' corner.
        val w = (bounds.width() * scale).toInt()
        val h = (bounds.height() * scale).toInt()
        val left = bounds.left + (bounds.width() - w) / 2
        val top = bounds.top + (bounds.height() - h) / 2
        icon.setBounds(left, top, left + w, top + h)
        icon.draw(canvas)
    }

    /**
     * Alpha reaches only the icon; the background fill keeps its full colour.
     */
    override fun setAlpha(alpha: Int) {
        icon?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        icon?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.OPAQUE
}
