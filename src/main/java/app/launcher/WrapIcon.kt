package app.launcher

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** [icon] cut to [shape], the icon shape's path in a 100 x 100 box; uncut while no shape is set. */
fun wrapIcon(shape: Path?, icon: Drawable): Drawable = if (shape == null) icon else object : DrawableWrapper(icon) {
    override fun draw(canvas: Canvas) {
        val b = bounds
        val save = canvas.save()
        canvas.clipPath(Path(shape).apply {
            transform(Matrix().apply { setScale(b.width() / 100f, b.height() / 100f); postTranslate(b.left.toFloat(), b.top.toFloat()) })
        })
        super.draw(canvas)
        canvas.restoreToCount(save)
    }
}
