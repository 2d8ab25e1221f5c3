/*
 * Lets callers wait for or select on this coroutine's result. Both paths read the current state in
 * a loop and call tryStart while the state is NoValue. A value that is already there is used at
 * once. Otherwise a completion handler is registered that resumes the waiter or runs the select
 * block later.
 */
package app.launcher

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

open class DeferredCoroutine<T>(parentContext: CoroutineContext, active: Boolean) :
	BaseCoroutine<T>(parentContext, active), PendingResult<T>, SelectableResult<T> {
	/**
	 *  Returns the result once this coroutine has completed, suspending until then.
	 *  Rethrows the exception if it completed exceptionally.
	 */
    override suspend fun collect() : T {
	   // A negative tryStart result retries the loop; zero or positive breaks out to suspend.
	   while(true){
			val value = currentState()
			if(value is NoValue) {
				val cmp = tryStart(value)
				if(cmp<0) continue
				break
			} else {
				if(value is Closed) throw value.exception
				@Suppress("UNCHECKED_CAST") return value.unbox() as T
			}
		}
		// The handler that resumes the waiter is disposed if the waiter is cancelled;
		// resultOrSuspend then returns a ready result or suspends.
		return suspendCoroutineUninterceptedOrReturn { uCont ->
			val waiter = JobBase.ResultWaiter(uCont.intercepted(), this)
			val handle = addCompletionHandler(false, true, ResumeWaiterHandler(waiter))
			waiter.onCancel(DisposeHandler(handle))
			waiter.resultOrSuspend()
		}
    }


	/**
	 *  Runs [block] with the result in the given select scope, or registers it to run on completion.
	 */
	override fun <R> registerSelect(select: ChannelScope<R>, block: suspend (T) -> R) {
		loop@while(true){
			val value = currentState()
			@Suppress("UNCHECKED_CAST")
			val scope = select as ChannelScopeImpl<R>
			// If the select is already closed, nothing is run or registered.
			if(scope.isClosed) return
			if(value is NoValue){
				val cmp = tryStart(value)
				// Unlike collect, any non-zero tryStart result retries here; only zero goes on to
				// registration.
				if(cmp!=0) continue@loop
				break@loop
			} else {
				// A finished result is delivered only while the scope is active: a Closed state
				// closes the scope with its exception, and otherwise block starts with the unboxed
				// value.
				if(scope.isActive) {
					if(value is Closed){
						scope.close(value.exception)
					} else {
						@Suppress("UNCHECKED_CAST")
						startUnintercepted(block, value.unbox() as T, scope)
					}
				}
				return
			}
		}
		@Suppress("UNCHECKED_CAST")
		val scope = select as ChannelScopeImpl<R>
		val sub = CollectorTask(select, block)
		// The CollectorTask's completion handle is handed to the scope's invokeOnClose.
		scope.invokeOnClose(addCompletionHandler(false, true, sub))
	}
}
