package app.launcher

import android.os.Looper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Holds back background work (the weather fetch) until the main thread has run its queued start-up work. */
class IdleGate {
    suspend fun awaitReady() = suspendCancellableCoroutine<Unit> { cont ->
        Looper.getMainLooper().queue.addIdleHandler { cont.resume(Unit); false }
    }
}
