package app.launcher

import kotlinx.coroutines.DisposableHandle

/** A handler that disposes [handle]. */
class DisposeHandler(private val handle: DisposableHandle) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = handle.dispose()
}
