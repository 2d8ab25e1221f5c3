package dralalio.launcher.core

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.launcher.AppComponent
import app.launcher.ComponentRegistry
import app.launcher.ContextModuleInitializer
import app.launcher.hb4czSzKfD1epMm8VC7geJFeN
import dralalio.launcher.model.HomeActivityLifecycleCallbacks

/**
 * The program's Application: fills the DI module, builds the registry that resolves the
 * program's parts, and the one AppComponent that every activity reads.
 */
class LauncherApplication : Application() {
    lateinit var appComponent: AppComponent
    @JvmField val homeCallbacks = HomeActivityLifecycleCallbacks()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(homeCallbacks)
        isDebug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val module = hb4czSzKfD1epMm8VC7geJFeN()
        ContextModuleInitializer(this).invoke(module)
        appComponent = AppComponent(this, ComponentRegistry(module.registry))
    }

    companion object {
        /** True in a debuggable build. */
        @JvmField
        var isDebug = false

        @JvmStatic
        fun getAppComponent(context: Context): AppComponent =
            (context.applicationContext as LauncherApplication).appComponent
    }
}
