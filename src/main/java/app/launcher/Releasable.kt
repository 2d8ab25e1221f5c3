package app.launcher

/** A part that holds a system registration until released. */
interface Releasable {
    fun release()
}
