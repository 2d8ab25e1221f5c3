package app.launcher

import androidx.lifecycle.MutableLiveData

/** The search toolbar's state; SearchBarController shows what [state] holds (null: no toolbar). */
class ToolbarManager {
    @JvmField val state = MutableLiveData<ToolbarState?>()

    /** Shows the toolbar for [node] while its toolbar setting is on (not editable, always shown), else hides it. */
    fun refresh(node: AppDrawerPage) {
        state.value = if (node.enabled) ToolbarState(null, false, null) else null
    }
}
