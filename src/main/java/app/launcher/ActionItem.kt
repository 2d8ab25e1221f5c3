package app.launcher

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.annotation.DrawableRes

/** An item that runs one of the launcher's own actions (search, settings, pro, ...) instead of an app; [kind] names the action, and its key is (kind, type 4). */
abstract class ActionItem(
    component: AppComponent,
    labelResId: Int = 0,
    title: String,
    @DrawableRes private val iconRes: Int,
    icon: Drawable? = null,
    private val callback: Function5<AppComponent, ActionItem, View?, BaseItem?, Bundle?, Any?>,
    @JvmField val kind: Int,
    private val locked: Boolean = false,
    @Suppress("UNUSED_PARAMETER") popup: Boolean
) : LauncherItem(component, PackageUserKey(component.context.packageName, Process.myUserHandle()), ItemKey(kind, 4),
    title, "", icon, labelResId, SortKey.LAST) {

    override fun isLocked() = locked

    override fun loadDefaultIcon(): Drawable? = context.getDrawable(iconRes)

    open fun performAction(component: AppComponent, view: View?, item: BaseItem?, argsBundle: Bundle?) {
        callback.invoke(component, this, view, item, argsBundle)
    }

    override fun launch(activity: AppComponent, inframetransformer: View?, responder: BaseItem?, savedInstanceState: Bundle?) =
        performAction(activity, inframetransformer, responder, savedInstanceState)
}
