package app.launcher

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

/** Draws a drawable at a fraction of its bounds, centred. */
class ScaledDrawable(drawable: Drawable?, scale: Float) : InsetDrawable(drawable, (1 - scale) / 2)
