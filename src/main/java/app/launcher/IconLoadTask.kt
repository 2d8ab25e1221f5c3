/*
 * Loads a tile icon on the IO dispatcher through IconLoadWorker and then gives the drawable to the
 * tile view. The view is held only weakly, so the task never keeps a recycled or discarded holder
 * alive.
 */
package app.launcher

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class IconLoadTask(
    val host: IconLoadHost,
    private val viewRef: WeakReference<BaseTileViewHolder>,
) {
    suspend fun load(scope: CoroutineScope) {
        val drawable = withContext(Dispatchers.IO) {
            IconLoadWorker(this@IconLoadTask).invoke()
        }
        // The icon is only applied while the launching scope is still active.
        if (scope.isActive) {
            // A cleared reference means the holder is gone, so the finished drawable is dropped
            // without being shown.
            val view = viewRef.get()
            if (view != null) {
                view.setIcon(drawable)
            }
        }
    }
}
