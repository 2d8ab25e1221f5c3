package app.launcher

/** A result that comes later. */
interface PendingResult<T> {
    /** Suspends until the result is there, then returns it or throws its exception. */
    suspend fun collect(): T
}
