package app.launcher

import android.content.Context

/**
 * The program's one component: the parts the activities and items read, each built once and
 * resolved through the registry.
 */
class AppComponent(@JvmField val context: Context, @JvmField val registry: ComponentRegistry) {
    @JvmField val remoteConfig = RemoteConfig(context)
    @JvmField val analytics = Analytics(context)
}
