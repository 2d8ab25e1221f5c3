package app.launcher

/** The pro state: whether the pro features are unlocked (the billing stand-in answers unpaid); its listeners hear each change. */
class StateStore {
    interface Listener {
        fun onStateChanged(value: StateValue)
    }

    private val listeners = ArrayList<Listener>()
    private var value = StateValue(false)

    fun currentValue() = value

    fun addListener(listener: Listener) {
        listeners += listener
    }
}

/** One pro state: [enabled] when the pro features are unlocked. */
class StateValue(@JvmField val enabled: Boolean)
