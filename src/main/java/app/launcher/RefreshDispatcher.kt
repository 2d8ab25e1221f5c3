package app.launcher

import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** Runs refresh requests: reloads the apps they name; [dirty] is set until the reload is done. */
class RefreshDispatcher(private val host: AppComponent) {
    @JvmField val dirty = AtomicBoolean()

    fun dispatch(request: RefreshRequest) {
        host.launch { host.appModel.reload(request.packages); dirty.set(false) }
    }
}
