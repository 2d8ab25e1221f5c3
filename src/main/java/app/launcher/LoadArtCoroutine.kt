package app.launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the media notification's large icon off the main thread and shows it as the tile's art (the default art when it fails). */
class LoadArtCoroutine(
    private val presenter: MediaControlsPresenter,
    private val holder: CompositeTileViewHolder,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entry = presenter.notificationEntry
        val art = withContext(Dispatchers.IO) { entry.notification.getLargeIcon()?.loadDrawable(entry.context) }
        holder.setArtDrawable(art ?: presenter.getDefaultArt())
    }
}
