package app.launcher

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable

/**
 * A folder icon: a [backgroundColor] fill, the glyph's shadow offset by the params' dx/dy, and the
 * glyph itself, tinted [iconColor] unless mask bit 4 leaves it its own tint (the `$default` form).
 */
class CompositeIconDrawable(context: Context, params: FolderIconParams, iconColor: Int, backgroundColor: Int, scale: Float, mask: Int) :
    LayerDrawable(arrayOf(
        ColorDrawable(backgroundColor),
        params.icon.constantState!!.newDrawable().mutate().apply { setTint(params.shadowColor) },
        params.icon.apply { if (mask and 4 == 0) setTint(iconColor) }
    )) {
    init {
        setLayerInset(1, params.shadowDx, params.shadowDy, -params.shadowDx, -params.shadowDy)
    }
}
