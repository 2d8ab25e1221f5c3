/*
 * Runs a choice's optional loader, stores the result on that choice, then shows it in the image
 * view and fades the view in.
 */
package app.launcher

import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class DrawableLoaderCoroutine(private val source: SheetRows.Choice<*>, private val view: ImageView) {
    suspend fun load(scope: CoroutineScope) {
        // A missing loader yields null, which clears the view's image.
        val drawable = source.loader?.invoke() as Drawable?
        source.drawable = drawable
        // Skip the image update if the scope was cancelled meanwhile
        if (scope.isActive) view.setImageDrawable(source.drawable)
        ViewAnimations.fadeIn(view, 200)
    }
}
