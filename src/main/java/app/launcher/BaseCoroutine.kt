package app.launcher

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A coroutine's own job: its body's result completes it; with active false it waits for a start. */
abstract class BaseCoroutine<T>(parentContext: CoroutineContext, active: Boolean) : JobBase(active), Continuation<T> {
    override val context: CoroutineContext = parentContext
    override fun resumeWith(result: Result<T>) = complete(result)
}
