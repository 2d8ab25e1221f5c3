package app.launcher

import android.graphics.drawable.Drawable

/** A list header's content: icon, title, an optional action icon at its end, and the id that tells headers apart. */
class HeaderItem(
    @JvmField val icon: Drawable?,
    @JvmField val title: CharSequence? = null,
    @JvmField val actionIcon: Drawable? = null,
    @JvmField val id: String = title.toString(),
/** A list section's header: an icon and title, and an optional [actionIcon] at its end. */
class HeaderItem(
    @JvmField val icon: Drawable?,
    @JvmField val title: CharSequence = "",
    @JvmField val id: String = title.toString(),
    @JvmField val actionIcon: Drawable? = null
)
