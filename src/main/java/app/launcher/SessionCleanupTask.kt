package app.launcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * On the first expiry, waits five seconds, unregisters itself from the lifecycle callbacks
 * and, unless the owner's session is already closed, cleans that session up.
 */
class SessionCleanupTask(
    val owner: PinnedShortcutController
) : LauncherObserver {

    var started = false

    override fun onStop() {
    }

    override fun onTick(timeoutExpired: Long) {
        // Later expiries return here, so the cleanup is scheduled once; started is never reset.
        if (started) return

        started = true

        owner.host.launch {
            delay(5000L)
            // Inside launch, plain this is the coroutine scope, so the task is named explicitly.
            owner.host.app.homeCallbacks.observers.remove(this@SessionCleanupTask)

            owner.host.agenda.calendar.refreshEvents()

            if (!owner.sessionClosed) {
                // Pending work finishes before the session is cleaned up.
                owner.pendingWork.awaitIdle()
                owner.cleanupPinnedShortcutSession()
            }
        }
    }
}
