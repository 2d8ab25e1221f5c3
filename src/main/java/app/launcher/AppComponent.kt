package app.launcher

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The program's one component: the parts the activities and items read, each built once and
 * resolved through the registry. Its coroutines run on the main thread for the program's life.
 */
class AppComponent(@JvmField val context: Context, @JvmField val registry: ComponentRegistry) : CoroutineScope by MainScope() {
    @JvmField val remoteConfig = RemoteConfig(context)
    @JvmField val analytics = Analytics(context)
    @JvmField val preferences: SharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
    @JvmField val themeSettings = ThemeSettings(context, preferences)
    @JvmField val navigator = Navigator(context)
}
