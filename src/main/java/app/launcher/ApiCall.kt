package app.launcher

import com.google.android.gms.location.FusedLocationProviderClient

/** A Play-services API call: what runs against the location service, and its method key. */
class ApiCall(@JvmField val call: RemoteCall?, @JvmField val methodKey: Int) {
    /** The work: reads from the fused client and completes [TaskSource] with the answer. */
    fun interface RemoteCall {
        fun accept(fused: FusedLocationProviderClient, source: TaskSource)
    }

    class Builder {
        @JvmField var call: RemoteCall? = null
        @JvmField var methodKey = 0

        fun build() = ApiCall(call, methodKey)
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
