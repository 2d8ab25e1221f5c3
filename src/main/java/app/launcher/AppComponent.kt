package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlinx.coroutines.flow.MutableSharedFlow
import dralalio.launcher.core.LauncherApplication

/**
 * The program's one component: the parts the activities and items read, each built once and
 * resolved through the registry.
 */
class AppComponent(@JvmField val context: Context, @JvmField val registry: ComponentRegistry) {
    @JvmField val app = context as LauncherApplication
    /** The same default SharedPreferences as PreferencesProvider gives. */
    @JvmField val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /** Requests to the running HomeActivity (HomeTransition collects them). */
    @JvmField val actions = MutableSharedFlow<RestartAction>()
}
