package app.launcher

import java.util.concurrent.CopyOnWriteArrayList

/** A change of the screen's layout (size, insets, orientation); its listeners lay themselves out again. */
class LayoutEvent {
    fun interface Listener {
        fun onLayoutChanged(event: LayoutEvent)
    }

    @JvmField val listeners = CopyOnWriteArrayList<Listener>()

    fun dispatch() = listeners.forEach { it.onLayoutChanged(this) }
}
