package app.launcher

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.concurrent.Executor

/** A running Play-services task (a [LocationClient] gives it): tells its listeners, on [Executor]s, how it ended. */
interface TaskResult {
    fun addSuccessListener(executor: Executor, listener: OnSuccessListener<Any?>)
    fun addFailureListener(executor: Executor, listener: OnFailureListener)
}
