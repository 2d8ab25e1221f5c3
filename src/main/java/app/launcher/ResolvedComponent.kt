package app.launcher

import kotlinx.coroutines.flow.MutableStateFlow

/** A long load's busy state: [active] while it runs; [refresh] publishes it to [state]. */
class ResolvedComponent(private val state: MutableStateFlow<Boolean>) {
    @JvmField var active = false

    fun refresh() {
        state.value = active
    }
}
