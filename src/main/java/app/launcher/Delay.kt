package app.launcher

import dralalio.launcher.util.BRException
import kotlinx.coroutines.delay

/** Waits between attempts of a store call. */
object Delay {
    /** The vibration of a started tile drag. */
    @JvmField val haptics = Haptics()

    /** Runs [block]; after a retryable store error it runs it again, up to 3 more times, 1, 2 and 4 s later. Other errors, and the last, are thrown. */
    suspend fun <T> withRetry(block: suspend () -> T): T {
        var wait = 1000L
        repeat(3) {
            try {
                return block()
            } catch (e: BRException) {
                if (!e.isRetryable()) throw e
            }
            delay(wait)
            wait *= 2
        }
        return block()
    }
}
