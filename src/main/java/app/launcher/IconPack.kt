package app.launcher

import android.content.ComponentName
import android.graphics.drawable.Drawable

/** An icon pack; profileKey names it in the icon caches. */
abstract class IconPack(@JvmField val profileKey: String?) {
    /** The pack's icon for an app's activity, or null when the pack has none. */
    abstract fun getIcon(component: ComponentName): Drawable?
}
