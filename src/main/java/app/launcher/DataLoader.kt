package app.launcher

/** Loads the value of its current request from its host's store. */
abstract class DataLoader(@JvmField val host: Host) {
    /** Holds the store a loader reads. */
    class Host(@JvmField val store: ValueStore)

    abstract fun currentRequest(): LoadRequest
}
