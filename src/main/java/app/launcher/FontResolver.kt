/*
 * Loads a bundled font by resource id, throwing rather than returning null when no typeface
 * results.
 */
package app.launcher

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a bundled font (R.font.*). */
object FontResolver {
    fun getFont(context: Context, id: Int): Typeface =
        ResourcesCompat.getFont(context, id) ?: throw IllegalStateException("Font $id not found")
}
