package app.launcher

import kotlin.Result
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.resume
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/** A [ChannelScope] whose first result or failure closes it and resumes [uCont]; later ones are dropped. */
class ChannelScopeImpl<R>(private val uCont: Continuation<R>) : ChannelScope<R>, Continuation<R> {
    private val closed = AtomicBoolean()
    private val onClose = ConcurrentLinkedQueue<DisposableHandle>()
    override val context get() = uCont.context
    val isClosed: Boolean get() = closed.get()
    val isActive: Boolean get() = !isClosed && context[Job]?.isActive != false

    fun close(exception: Throwable) = resumeWith(Result.failure(exception))

    /** Disposes [handle] when this scope closes (at once if it has). */
    fun invokeOnClose(handle: DisposableHandle) {
        onClose.add(handle)
        if (isClosed) disposeAll()
    }

    override fun resumeWith(result: Result<R>) {
        if (!closed.compareAndSet(false, true)) return
        disposeAll()
        uCont.resumeWith(result)
    }

    private fun disposeAll() { while (true) (onClose.poll() ?: return).dispose() }
}

/** Starts [block] with [value] in the caller's thread; its result closes [scope]. */
fun <T, R> startUnintercepted(block: suspend (T) -> R, value: T, scope: ChannelScopeImpl<R>) =
    block.createCoroutineUnintercepted(value, scope).resume(Unit)
