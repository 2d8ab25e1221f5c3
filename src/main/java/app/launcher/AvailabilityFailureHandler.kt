package app.launcher

import com.google.android.gms.tasks.OnFailureListener

/** Completes [listener]'s task source with null when the follow-up call fails, as when no fix can be had. */
class AvailabilityFailureHandler(private val listener: LocationAvailabilityListener<*>) : OnFailureListener {
    override fun onFailure(e: Exception) = listener.taskSource.setResult(null)
}
