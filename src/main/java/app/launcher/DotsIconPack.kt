/*
 * Turns each activity's icon into a filled circle. The system icon is drawn to a bitmap and scaled
 * down to a single filtered pixel, whose colour roughly blends the icon's colours. That colour,
 * made opaque, paints an oval ShapeDrawable.
 */
package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

/** The built-in "~dots~" pack: each app is a dot in the average colour of its own icon. */
class DotsIconPack(context: Context) : IconPack("~dots~") {
    private val packageManager = context.packageManager

    override fun getIcon(component: ComponentName): Drawable? {
        val icon = try {
            packageManager.getActivityIcon(component)
        } catch (e: PackageManager.NameNotFoundException) {
            // An activity the package manager cannot find gets no icon from this pack.
            return null
        }
        val bitmap = AdaptiveIconShapeManager.drawableToBitmap(icon) ?: return null
        val color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0)
        // OR-ing 0xFF000000 sets alpha to 255, so a mostly transparent icon still gives a solid
        // dot.
        return ShapeDrawable(OvalShape()).apply { paint.color = color or 0xFF000000.toInt() }
    }
}
