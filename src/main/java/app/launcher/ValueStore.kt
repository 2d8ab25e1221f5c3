package app.launcher

/** Stored values read by key. */
interface ValueStore {
    fun read(key: String, mode: ReadMode): Any?
}
