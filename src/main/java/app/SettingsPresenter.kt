/*
 * Outlives activity recreation as a view model. The current settings activity attaches itself as
 * host, openScreen forwards screen requests to it, and onCleared releases the root binding built
 * at construction.
 */
package app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.launcher.KeyScreen
import app.launcher.PreferenceAdapter
import app.launcher.PreferenceBinding
import dralalio.launcher.core.LauncherApplication

/** The settings' state across activity instances: the root binding and the activity showing it. */
class SettingsPresenter(application: Application) : AndroidViewModel(application) {
    @JvmField
    val preferenceBinding: PreferenceBinding = KeyScreen(LauncherApplication.getAppComponent(application))
    @JvmField
    var host: SettingsView? = null

    /**
     * While no activity is attached, a request is dropped rather than queued.
     */
    fun openScreen(request: PreferenceAdapter.ScreenRequest) {
        host?.showScreen(request)
    }

    override fun onCleared() {
        preferenceBinding.release()
    }
}
