package dralalio.launcher.widget

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.view.ViewGroup
import app.launcher.AppComponent
import app.launcher.ItemUpdate
import app.launcher.LauncherAppWidgetHostView
import app.launcher.WidgetTile

/** The widgets of other apps on home: their AppWidgetHost and ids, their providers and the tiles placed. */
class WidgetManager(@JvmField val app: AppComponent) {
    /** An activity taking a widget pin request (AddItemActivity). */
    interface Host {
        fun isRequestValid(): Boolean
        fun getRootView(): ViewGroup
    }

    /** Makes [LauncherAppWidgetHostView]s and keeps them by id; [deferredEnabled] while it listens for updates. */
    class WidgetHost(@JvmField val context: Context) : AppWidgetHost(context, HOST_ID) {
        @JvmField val views = HashMap<Int, LauncherAppWidgetHostView>()
        @JvmField var deferredEnabled = false

        override fun onCreateView(context: Context, appWidgetId: Int, appWidget: AppWidgetProviderInfo?): AppWidgetHostView =
            LauncherAppWidgetHostView(context).also { views[appWidgetId] = it }

        override fun startListening() {
            super.startListening()
            deferredEnabled = true
        }
    }

    val context: Context get() = app.context
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    val appWidgetHost = WidgetHost(context).apply { startListening() }

    /** The widget tiles on home, in order; [onChanged] hears every change. */
    val widgets = mutableListOf<WidgetTile>()
    var onChanged: (() -> Unit)? = null

    /** The package's widget providers; with [pickerOnly], less those hidden from the picker. */
    fun getProviders(section: ItemUpdate, pickerOnly: Boolean): List<AppWidgetProviderInfo> =
        appWidgetManager.getInstalledProvidersForPackage(section.id, section.user).filter {
            !pickerOnly || it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER == 0
        }

    /** Removes the tile and frees its app widget id. */
    fun deleteWidget(item: WidgetTile) {
        appWidgetHost.deleteAppWidgetId(item.widgetId)
        appWidgetHost.views.remove(item.widgetId)
        widgets.remove(item)
        onChanged?.invoke()
    }

    /** Puts a tile with the new restore flags and app widget id in the old one's place. */
    fun restoreWidget(item: WidgetTile, flags: Int = item.flags, widgetId: Int = item.widgetId) =
        replace(item, item.args.copy(widgetFlags = flags, position = widgetId))

    /** Changes the tile's flags and its height in dp. */
    fun updateWidget(item: WidgetTile, flags: Int = item.flags, size: Int = item.args.heightDp) =
        replace(item, item.args.copy(widgetFlags = flags, heightDp = size))

    private fun replace(item: WidgetTile, args: app.launcher.TileArgs) {
        val index = widgets.indexOf(item)
        if (index < 0) return
        widgets[index] = WidgetTile(app, args)
        onChanged?.invoke()
    }

    /** Where "/removepopupwidgets" runs. */
    val scope: kotlinx.coroutines.CoroutineScope get() = app

    /** Frees the app widget ids the host holds that no home tile shows (those bound for pop-ups). */
    fun removePopupWidgets() {
        val placed = widgets.map { it.widgetId }.toSet()
        appWidgetHost.appWidgetIds.filter { it !in placed }.forEach {
            appWidgetHost.deleteAppWidgetId(it)
            appWidgetHost.views.remove(it)
        }
    }

    companion object {
        const val HOST_ID = 1024
    }
}
