package app.launcher

import android.graphics.drawable.Drawable

internal class IconLoadWorker(
    private val task: IconLoadTask,
) {
    /**
     * Loads the referenced icon and renders it with the current profile.
     */
    suspend operator fun invoke(): Drawable {
        val drawable = task.host.loader.loadIcon(task.host.iconRef)
        return IconRenderer.render(task.host.context, drawable, task.host.profile.user, false, 4)
    }
}
