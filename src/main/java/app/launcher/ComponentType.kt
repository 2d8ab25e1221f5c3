package app.launcher

import android.content.Context
import android.content.res.Configuration

/** The theme the launcher's views are drawn in. */
open class ComponentType(@JvmField val component: AppComponent) {
    /** The companion's type as the module's factory (ComponentTypeFactory) names it. */
    open class ComponentTypeCompanion

    companion object : ComponentTypeCompanion() {
        /** Whether [context] is in the night (dark) theme. */
        fun isDarkTheme(context: Context) =
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
