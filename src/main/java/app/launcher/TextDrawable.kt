package app.launcher

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable

/** Draws [text] centred in its bounds in [color] over [background] (0: none), its height [textScale] of the bounds'; 24dp square. */
class TextDrawable(
        context: Context,
        private val text: String,
        color: Int,
        private val background: Int,
        typeface: Typeface?,
        private val textScale: Float = 1f
) : Drawable() {
    private val size = (24 * context.resources.displayMetrics.density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (background != 0) canvas.drawColor(background)
        paint.textSize = b.height() * textScale
        // the text's baseline sits so its ascent and descent are centred
        val y = b.exactCenterY() - (paint.ascent() + paint.descent()) / 2
        canvas.drawText(text, b.exactCenterX(), y, paint)
    }

    override fun getIntrinsicWidth() = size
    override fun getIntrinsicHeight() = size

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
