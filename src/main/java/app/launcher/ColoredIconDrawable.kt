package app.launcher

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable

/** An icon tinted [iconColor], centred at half size on a [backgroundColor] fill. */
class ColoredIconDrawable(context: Context, icon: Drawable?, iconColor: Int, backgroundColor: Int) : LayerDrawable(
    arrayOf(ColorDrawable(backgroundColor), InsetDrawable(icon?.mutate()?.apply { setTint(iconColor) }, 0.25f))
)
