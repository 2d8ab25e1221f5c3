package app.launcher

import android.graphics.drawable.Drawable

/** A folder glyph and its shadow's offset and colour, as CompositeIconDrawable draws them (the blur radius, scale and flag go unused). */
class FolderIconParams(
    @JvmField val icon: Drawable, shadowRadius: Int, @JvmField val shadowDx: Int, @JvmField val shadowDy: Int,
    @JvmField val shadowColor: Int, scale: Float, flag: Boolean
)
