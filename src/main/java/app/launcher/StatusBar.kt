package app.launcher

import androidx.lifecycle.MutableLiveData

/** The status bar state the edge gesture asks for; the home activity observes [state] and applies it to its window. */
class StatusBar {
    @JvmField val state = MutableLiveData<StatusBarState>()

    fun setState(value: StatusBarState) { state.value = value }
}
