package dralalio.launcher.core

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import app.launcher.AppComponent
import app.launcher.ComponentRegistry
import app.launcher.ContextModuleInitializer
import app.launcher.ServiceModuleDefinition
import app.launcher.ServiceModule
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
        val module = ServiceModule()
        ContextModuleInitializer(this).invoke(module)
        ServiceModuleDefinition.INSTANCE.invoke(module)
        appComponent = AppComponent(this, ComponentRegistry(module.registry))
        appComponent.remoteConfig.fetch()
    }

    companion object {
        /** True in a debuggable build. */
        @JvmField
        var isDebug = false

        /** Messages of a messaging-style notification carry their images from API 24 on. */
        @JvmField
        val messagingEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        const val globalFlag = false
        const val isTempRelease = false

        @JvmStatic
        fun getAppComponent(context: Context): AppComponent =
            (context.applicationContext as LauncherApplication).appComponent
    }
}
