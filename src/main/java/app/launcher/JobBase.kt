package app.launcher

import kotlin.Result
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/** A job's state: waiting (not yet started, or started) until the first completion gives a value or a [Closed] failure. */
abstract class JobBase(active: Boolean) {
    private class Waiting(val active: Boolean, val handlers: List<(Throwable?) -> Unit>) : NoValue
    /** A value that would read as a state. */
    private class Boxed(val value: Any?)

    private val state = AtomicReference<Any?>(Waiting(active, emptyList()))

    /** The state now: a [NoValue] while incomplete, then the value (read it through [unbox]) or a [Closed]. */
    fun currentState(): Any? = state.get()

    /** Starts the job if [value], the state read, still holds: 1 started now, 0 already started, -1 the state changed. */
    fun tryStart(value: NoValue): Int {
        val s = value as Waiting
        if (s.active) return 0
        return if (state.compareAndSet(s, Waiting(true, s.handlers))) 1 else -1
    }

    /**
     * Runs [handler] with the failure (null on success) when the job completes, or at once if it has and
     * [invokeImmediately]. This job has no cancelling phase, so [onCancelling] changes nothing.
     */
    fun addCompletionHandler(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): DisposableHandle {
        while (true) {
            val s = state.get()
            if (s !is Waiting) {
                if (invokeImmediately) handler((s as? Closed)?.exception)
                return DisposableHandle {}
            }
            if (state.compareAndSet(s, Waiting(s.active, s.handlers + handler))) return DisposableHandle { remove(handler) }
        }
    }

    private fun remove(handler: (Throwable?) -> Unit) {
        while (true) {
            val s = state.get() as? Waiting ?: return
            if (state.compareAndSet(s, Waiting(s.active, s.handlers - handler))) return
        }
    }

    /** Completes the job with [result] unless it has completed, then runs its handlers. */
    protected fun complete(result: Result<Any?>) {
        val done = result.fold({ if (it is NoValue || it is Closed || it is Boxed) Boxed(it) else it }, { Closed(it) })
        while (true) {
            val s = state.get() as? Waiting ?: return
            if (state.compareAndSet(s, done)) return s.handlers.forEach { it((done as? Closed)?.exception) }
        }
    }

    protected fun Any?.unbox(): Any? = if (this is Boxed) value else this

    /** Hands this job's result to [scope] through [block] once the job completes, while [scope] is active. */
    inner class CollectorTask<T, R>(private val scope: ChannelScope<R>, private val block: suspend (T) -> R) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            val s = scope as ChannelScopeImpl<R>
            @Suppress("UNCHECKED_CAST")
            if (s.isActive) if (cause != null) s.close(cause) else startUnintercepted(block, state.get().unbox() as T, s)
        }
    }

    /** A coroutine ([delegate]) suspended until [job] completes: resumed once, by the result or its own cancellation. */
    class ResultWaiter<T>(private val delegate: Continuation<T>, private val job: JobBase) {
        private val state = AtomicReference<Any?>(UNDECIDED)
        @Volatile private var cancelHandle: DisposableHandle? = null

        /** Runs [handler] and fails the wait if the waiting coroutine is cancelled first. */
        @OptIn(InternalCoroutinesApi::class)
        fun onCancel(handler: (Throwable?) -> Unit) {
            cancelHandle = delegate.context[Job]?.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
                if (cause != null && resume(Result.failure(cause))) handler(cause)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun resumeFromJob() {
            val s = job.currentState()
            resume(if (s is Closed) Result.failure(s.exception) else Result.success(with(job) { s.unbox() } as T))
        }

        /** The result if it came already, else [COROUTINE_SUSPENDED] (the coroutine is resumed later). */
        @Suppress("UNCHECKED_CAST")
        fun resultOrSuspend(): Any? {
            if (state.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
            cancelHandle?.dispose()
            return (state.get() as Result<T>).getOrThrow()
        }

        private fun resume(result: Result<T>): Boolean {
            while (true) {
                when (val s = state.get()) {
                    UNDECIDED -> if (state.compareAndSet(s, result)) return true
                    SUSPENDED -> if (state.compareAndSet(s, RESUMED)) { cancelHandle?.dispose(); delegate.resumeWith(result); return true }
                    else -> return false
                }
            }
        }

        private companion object { val UNDECIDED = Any(); val SUSPENDED = Any(); val RESUMED = Any() }
    }
}
