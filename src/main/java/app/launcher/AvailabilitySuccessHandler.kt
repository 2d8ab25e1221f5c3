package app.launcher

import com.google.android.gms.tasks.OnSuccessListener

/** Completes [listener]'s task source with the follow-up call's result. */
class AvailabilitySuccessHandler(private val listener: LocationAvailabilityListener<*>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) = listener.taskSource.setResult(result)
}
