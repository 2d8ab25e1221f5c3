package app.launcher

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Redraws the icons home shows after their shape, size or pack changed (the apps load again with them); force drops the stored icons first. */
class IconReloader(val host: AppComponent, val type: ReloadType, val force: Boolean) {
    enum class ReloadType { ALL_ICONS }

    fun reload(): Job = host.launch {
        (if (force) ShapedIconCache.clear(host) else ShapedIconCache.pending)?.join()
        host.appModel.reload(null)
        host.actions.emit(RestartAction.RECREATE_HOME_ACTIVITY)
    }
}
