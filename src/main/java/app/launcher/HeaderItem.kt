package app.launcher

import android.graphics.drawable.Drawable

/** A list section's header: an icon and title, and an optional [actionIcon] at its end. */
class HeaderItem(
    @JvmField val icon: Drawable?,
    @JvmField val title: CharSequence = "",
    @JvmField val id: String = title.toString(),
    @JvmField val actionIcon: Drawable? = null
)
