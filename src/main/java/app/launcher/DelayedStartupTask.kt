package app.launcher

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * On the first expiry, waits five seconds, unregisters itself from the lifecycle callbacks
 * and, unless the owner's shortcuts are already set up, sets them up (initShortcuts).
 */
class DelayedStartupTask(
    val owner: PinnedShortcutController
) : LauncherObserver {

    var started = false

    override fun onStop() {
    }

    override fun onTick(now: Long) {
        // Later expiries return here, so the cleanup is scheduled once; started is never reset.
        if (started) return

        started = true

        owner.host.launch {
            delay(5000L)
            // Inside launch, plain this is the coroutine scope, so the task is named explicitly.
            owner.host.app.homeCallbacks.observers.remove(this@DelayedStartupTask)

            owner.host.agenda.calendar.refreshEvents()

            if (!owner.initialized) {
                // The main thread's queued start-up work finishes first.
                owner.host.delayer.awaitReady()
                owner.initShortcuts(now)
            }
        }
    }
}
