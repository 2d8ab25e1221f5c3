package app.launcher

import android.content.pm.PackageManager

/** The widget picker: a row for each app with widgets (AppStackItem); the selected app's widgets follow its row, and a tap on one puts it on home. */
class WidgetPickerPage(component: AppComponent) : TreeNode(component, ItemType.WIDGETS, null) {
    @JvmField val packageManager: PackageManager = component.context.packageManager
    @JvmField val truncator = component.sortLabels
    @JvmField var selected: PackageUserKey? = null
    private val renderer = component.iconShapeManager.createIconRenderer()

    init {
        notifyChanged()
    }

    /** Lists the apps again, with the selected app's widgets under its row. */
    fun notifyChanged() {
        val manager = context.widgetManager
        val apps = manager.appWidgetManager.installedProviders.groupBy { PackageUserKey(it.provider.packageName, it.profile) }
        val rows = ArrayList<BaseItem>()
        apps.mapNotNull { (app, infos) ->
            val widgets = manager.getProviders(app, true).map { info ->
                val widget = WidgetInfo(context.context, info)
                WidgetPreviewItem(context, widget, {
                    if (manager.add(info)) controller.show(controller.homeScreen)
                }, LabelItem(widget.label))
            }
            if (widgets.isEmpty()) null else app to AppStackItem(context, this, app, widgets, infos[0].providerInfo.applicationInfo, renderer)
        }.sortedBy { it.second.sortKey }.forEach { (app, row) ->
            rows += row
            if (app == selected) rows += row.items
        }
        children = rows
        if (controller.checkedNode == this) controller.updateChildren(rows, false)
    }
}
