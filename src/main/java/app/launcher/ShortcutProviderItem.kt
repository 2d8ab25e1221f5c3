package app.launcher

import android.content.pm.LauncherActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

/** An [app] activity that creates shortcuts (ACTION_CREATE_SHORTCUT), offered in the "add shortcut" picker; launching it starts it. */
open class ShortcutProviderItem(environment: AppComponent, val app: ActivityQuery, label: String, id: Int) :
    LauncherItem(environment, PackageUserKey(app.packageName(), app.user), ItemKey(id, 3), label,
        app.component.flattenToString(), null, 0, SortKey.LAST, 0, 0) {

    /** A shortcut config activity that LauncherApps lists (O and later), also for other profiles. */
    class ConfigActivity(environment: AppComponent, val activityInfo: LauncherActivityInfo, id: Int) : ShortcutProviderItem(environment,
        ActivityQuery(PackageUserKey(activityInfo.componentName.packageName, activityInfo.user), activityInfo.componentName.className),
        activityInfo.label.toString(), id) {
        override fun loadDefaultIcon(): Drawable? = activityInfo.getIcon(0)
    }

    override fun loadDefaultIcon(): Drawable? = try {
        context.packageManager.getActivityIcon(app.component)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    override fun launch(component: AppComponent, view: View?, origin: BaseItem?, options: Bundle?) =
        component.pinnedShortcuts.requestPin(this)
}
