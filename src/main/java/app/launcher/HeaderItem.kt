package app.launcher

import android.graphics.drawable.Drawable

/** A list header's content: icon, title, an optional action icon at its end, and the id that tells headers apart. */
class HeaderItem(
    @JvmField val icon: Drawable?,
    @JvmField val title: CharSequence? = null,
    @JvmField val actionIcon: Drawable? = null,
    @JvmField val id: String = title.toString(),
)
