package app.launcher

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.UserHandle
import dralalio.launcher.core.LauncherApplication

/** Draws icons at the chosen size, adaptive ones cut to the chosen shape. */
class IconRenderer(
    val context: Context,
    @Suppress("UNUSED_PARAMETER") manager: AdaptiveIconShapeManager,
    @Suppress("UNUSED_PARAMETER") scope: AppComponent,
    /** The density icons are loaded at to come out sharp at sizePx. */
    val density: Int,
    val sizePx: Int,
) {
    @JvmField val packageManager: PackageManager = context.packageManager

    /** Renders the icon at sizePx; reshape cuts adaptive icons to the shape, badge adds the user's badge. */
    fun render(icon: Drawable, user: UserHandle?, reshape: Boolean, badge: Boolean): Bitmap {
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val shape = AdaptiveIconShapeManager.shapePath
        if (reshape && shape != null && icon is AdaptiveIconDrawable) {
            // The shape is drawn in a 100 x 100 box; the layers are 1.5 times the visible part.
            val path = Path(shape).apply { transform(Matrix().apply { setScale(sizePx / 100f, sizePx / 100f) }) }
            canvas.clipPath(path)
            val inset = sizePx / 4
            for (layer in listOf(icon.background, icon.foreground)) {
                layer?.setBounds(-inset, -inset, sizePx + inset, sizePx + inset)
                layer?.draw(canvas)
            }
        } else {
            icon.setBounds(0, 0, sizePx, sizePx)
            icon.draw(canvas)
        }
        if (badge && user != null) {
            val badged = packageManager.getUserBadgedIcon(BitmapDrawable(context.resources, bitmap), user)
            if (badged !is BitmapDrawable || badged.bitmap !== bitmap) return render(badged, null, false, false)
        }
        return bitmap
    }

    /** Renders the icon cut to the shape and badged for [user], as a drawable. */
    fun render(icon: Drawable, user: UserHandle?): Drawable = BitmapDrawable(context.resources, render(icon, user, true, true))

    /** A shortcut's icon badged with its app's icon (the pack's, if it has one) in the lower right quarter; the icon alone when the app has no activity. */
    fun decorate(@Suppress("UNUSED_PARAMETER") item: ShortcutEntity, icon: Drawable, launcherApps: LauncherAppsMonitor, app: PackageUserKey,
                 @Suppress("UNUSED_PARAMETER") iconSize: Int, pack: IconPack?, reshape: Boolean): Drawable {
        val activity = launcherApps.getActivities(app.id, app.user).firstOrNull() ?: return icon
        val badge = BitmapDrawable(context.resources, render(pack?.getIcon(activity.componentName) ?: activity.getIcon(density), null, reshape, false))
        return LayerDrawable(arrayOf(icon, badge)).apply { setLayerInset(1, sizePx / 2, sizePx / 2, 0, 0) }
    }

    companion object {
        /** Renders the icon at icon size type [sizeType] (as the icon size setting), badged for [user]. */
        @JvmStatic
        fun render(context: Context, icon: Drawable, user: UserHandle?, reshape: Boolean, sizeType: Int): Drawable {
            val shapes = LauncherApplication.getAppComponent(context).iconShapeManager
            val px = shapes.getIconSizePixels(sizeType)
            return BitmapDrawable(context.resources, IconRenderer(context, shapes, shapes.scope, shapes.iconDensity, px).render(icon, user, reshape, true))
        }
    }
}
