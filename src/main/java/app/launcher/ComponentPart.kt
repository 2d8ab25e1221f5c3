package app.launcher

import android.content.Context
import dralalio.launcher.core.LauncherApplication

/** A provider of the DI module: it hands out the part that the program's one AppComponent holds. */
abstract class ComponentPart(private val part: (AppComponent) -> Any) : (Any?, Any?) -> Any {
    override fun invoke(registry: Any?, parameters: Any?): Any =
        part(LauncherApplication.getAppComponent((registry as ComponentRegistry).get(Context::class, null, null) as Context))
}
