package app.launcher

/** A request for the value stored under [key]; prepared before the read. */
abstract class LoadRequest(@JvmField val key: String) {
    abstract fun prepare()
}
