package app.launcher

/** A completion handler that resumes [waiter] with its job's result. */
class ResumeWaiterHandler<T>(private val waiter: JobBase.ResultWaiter<T>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = waiter.resumeFromJob()
}
