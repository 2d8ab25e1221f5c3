package app.launcher

import kotlinx.coroutines.flow.MutableStateFlow

/** A long load's busy state: [active] while it runs; [refresh] publishes it to [state]. */
class IconLoadingState(private val state: MutableStateFlow<Boolean>) {
    /** As the DI module's ScopeResolver builds it: publishing into the theme's component's icon-loading state. */
    constructor(type: ComponentType) : this(type.component.iconLoading)

    @JvmField var active = false

    fun refresh() {
        state.value = active
    }
}
