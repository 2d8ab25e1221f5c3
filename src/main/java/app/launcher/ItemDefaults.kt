package app.launcher

import java.util.concurrent.atomic.AtomicLong

/** Item ids for tiles made without one: negative, so they never clash with a stored item's id. */
object ItemDefaults {
    private val next = AtomicLong(Long.MIN_VALUE)

    @JvmStatic
    fun defaultItemId(): Long = next.getAndIncrement()
}
