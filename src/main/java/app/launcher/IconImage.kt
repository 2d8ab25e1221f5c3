/*
 * Wraps a bitmap as a Drawable that scales it into its bounds; alpha and colour filter go to the
 * one shared paint and trigger a redraw, and the intrinsic size is the bitmap's.
 */
package app.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** A rendered icon bitmap as a drawable; untinted icons are drawn through the gray filter. */
class IconImage(@JvmField val iconBitmap: Bitmap) : Drawable() {
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when the bounds differ from its pixel size.
     */
    @JvmField val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    @JvmField var tinted = true

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(iconBitmap, null, bounds, paint)
    }

    override fun getIntrinsicWidth() = iconBitmap.width
    override fun getIntrinsicHeight() = iconBitmap.height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        /**
         * A zero-saturation matrix, so anything drawn through it comes out in grays; it is built
         * once, on first use.
         */
        @JvmField val grayFilter: Lazy<ColorFilter> =
            lazy { ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
    }
}
