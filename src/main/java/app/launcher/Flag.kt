package app.launcher

/** A server-set flag of [namespace]. No flag service runs on this device, so it keeps [defaultValue]. */
class Flag<T>(@JvmField val namespace: String, @JvmField val name: String, private val defaultValue: T) {
    val value: T get() = defaultValue
}
