package app.launcher

import android.graphics.drawable.Drawable

/** An icon picked for an item in the icon picker: the pack's [entry] and its drawable [image]. */
class IconPickedEvent(@JvmField val entry: IconEntry, @JvmField val image: Drawable)
