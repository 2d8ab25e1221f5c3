/*
 * Draws one uppercase letter over a solid fill, and LetterIconBuilder picks a readable letter
 * colour from the fill's luminance.
 */
package app.launcher

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

/** Picks the colour of a letter drawn on [color]: dark on light colours, white on dark ones. */
class LetterIconBuilder(private val color: Int) {
    /**
     * Stays 0 until build is called.
     */
    @JvmField var letterColor = 0

    fun build() {
        // Luminance runs from 0 to 1. Pure white gives 1.0 and gets the mostly opaque black; pure
        // black gives 0 and gets opaque white.
        letterColor = if (ColorUtils.calculateLuminance(color) > 0.5) 0xDE000000.toInt() else 0xFFFFFFFF.toInt()
    }
}

/** A [letter] in [letterColor], centred on a [backgroundColor] fill. */
class LetterIconDrawable(context: Context, private val letter: Char, letterColor: Int, private val backgroundColor: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = letterColor; textAlign = Paint.Align.CENTER }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        paint.textSize = bounds.height() * 0.5f
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyph. With bounds from 0 to 100, ascent -46 and descent 12, y = 50 + 17 =
        // 67.
        val y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(letter.uppercaseChar().toString(), bounds.exactCenterX(), y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
