package app.launcher

import android.content.Context
import android.content.SharedPreferences

/**
 * The program's one component: the parts the activities and items read, each built once and
 * resolved through the registry.
 */
class AppComponent(@JvmField val context: Context, @JvmField val registry: ComponentRegistry) {
    val preferences by lazy { registry.get(SharedPreferences::class, null, null) as SharedPreferences }
    val backgroundColorSettings by lazy { registry.get(BackgroundColorSettings::class, null, null) as BackgroundColorSettings }
}
