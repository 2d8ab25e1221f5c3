/*
 * Wraps one bridge-library shortcut action as a launcher item. The item is keyed under the
 * shortcut's package, or a fixed fallback package when that is null, and under the current user.
 * Its icon comes from the shortcut's icon URI and label, and launching it hands the action back to
 * the bridge.
 */
package app.launcher

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import dralalio.launcher.R
import ninja.sesame.lib.bridge.v1.SesameFrontend
import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction

/** One [action] of a Sesame [shortcut], offered in the "add shortcut" picker. */
class SesameActionItem(environment: AppComponent, val shortcut: SesameShortcut, val action: ShortcutAction, id: Int) :
    LauncherItem(environment, PackageUserKey(shortcut.packageName ?: "ninja.sesame.app.edge", environment.userCache.currentUser),
        ItemKey(id, 3), shortcut.plainLabel, "#", null, 0, SortKey.LAST, 0, 0) {

    override fun loadDefaultIcon(): Drawable? =
        ShortcutIconLoader.createShortcutIcon(environment, shortcut.iconUri, shortcut.plainLabel, shortcut.packageName)

    override fun launch(component: AppComponent, view: View?, origin: BaseItem?, options: Bundle?) {
        // With the frontend disabled nothing runs and no toast shows; the toast only reports an
        // action the bridge declined to run.
        if (component.sesame.isFrontendEnabled() && !SesameFrontend.runAction(component.sesame.context, action))
            Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_SHORT).show()
    }
}
