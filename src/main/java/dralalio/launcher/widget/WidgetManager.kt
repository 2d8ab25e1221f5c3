package dralalio.launcher.widget

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.os.UserManager
import android.view.ViewGroup
import app.launcher.AppComponent
import app.launcher.AppUtilsKt
import app.launcher.PackageUserKey
import app.launcher.LauncherAppWidgetHostView
import app.launcher.TileArgs
import app.launcher.WidgetTile
import androidx.core.content.edit
import org.json.JSONObject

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

    init {
        // The home widget stored at its last change is put back on home at the start.
        app.preferences.getString(KEY, null)?.let { JSONObject(it) }?.run {
            val provider = ComponentName.unflattenFromString(getString("provider"))!!
            val user = (context.getSystemService(Context.USER_SERVICE) as UserManager).getUserForSerialNumber(getLong("user"))
            val id = getInt("id")
            // An id whose binding went with its provider (removed or updated meanwhile) is restored by its provider: flag 1.
            val flags = if (appWidgetManager.getAppWidgetInfo(id) == null) getInt("flags") or 1 else getInt("flags")
            if (user != null) app.repository.widgetSlot.set(WidgetTile(app, TileArgs(id, provider.packageName, user, provider.className,
                getString("label"), id, 0, flags, getInt("width"), getInt("height"))))
        }
    }

    /** Stores the home widget (its id, provider, user, flags and size) for the next start, or that there is none. */
    fun save() {
        val tile = app.repository.widgetSlot.currentWidget()
        val users = context.getSystemService(Context.USER_SERVICE) as UserManager
        app.preferences.edit {
            if (tile == null) remove(KEY)
            else putString(KEY, JSONObject().put("id", tile.widgetId).put("provider", tile.providerQuery.component.flattenToString())
                .put("user", users.getSerialNumberForUser(tile.section.user)).put("flags", tile.flags).put("label", tile.label)
                .put("width", tile.widthPercent).put("height", tile.args.heightDp).toString())
        }
    }

    /** The package's widget providers; with [pickerOnly], less those hidden from the picker. */
    fun getProviders(section: PackageUserKey, pickerOnly: Boolean): List<AppWidgetProviderInfo> =
        appWidgetManager.getInstalledProvidersForPackage(section.id, section.user).filter {
            !pickerOnly || it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER == 0
        }

    /** The picker's choice: binds a new app widget id to the provider and puts the widget on home; false when binding is not allowed. */
    fun add(info: AppWidgetProviderInfo): Boolean {
        val id = appWidgetHost.allocateAppWidgetId()
        if (!appWidgetManager.bindAppWidgetIdIfAllowed(id, info.profile, info.provider, null)) {
            appWidgetHost.deleteAppWidgetId(id)
            return false
        }
        place(info, id)
        return true
    }

    /** Puts the widget bound to [id] on home (the widget slot), at full width and its minimum height; the one there before is freed. */
    fun place(info: AppWidgetProviderInfo, id: Int) {
        val slot = app.repository.widgetSlot
        val old = slot.currentWidget()
        val heightDp = (info.minHeight / AppUtilsKt.getDensity(context)).toInt()
        slot.set(WidgetTile(app, TileArgs(id, info.provider.packageName, info.profile, info.provider.className,
            info.loadLabel(context.packageManager), id, 0, WidgetTile.DEFAULT_FLAGS, 100, heightDp)))
        if (old != null && old.widgetId != id) appWidgetHost.deleteAppWidgetId(old.widgetId)
        save()
    }

    /** Removes the tile and frees its app widget id. */
    fun deleteWidget(item: WidgetTile) {
        appWidgetHost.deleteAppWidgetId(item.widgetId)
        appWidgetHost.views.remove(item.widgetId)
        // A bind that finds the provider gone deletes its tile while the list lays out: the slot changes after that pass.
        val list = app.itemController.recyclerView
        if (list != null && list.isComputingLayout) list.post { clearSlot(item) } else clearSlot(item)
        widgets.remove(item)
        onChanged?.invoke()
    }

    private fun clearSlot(item: WidgetTile) {
        if (app.repository.widgetSlot.current() != item) return
        app.repository.widgetSlot.set(null)
        save()
    }

    /** Puts a tile with the new restore flags and app widget id in the old one's place. */
    fun restoreWidget(item: WidgetTile, flags: Int = item.flags, widgetId: Int = item.widgetId) =
        replace(item, item.args.copy(widgetFlags = flags, widgetId = widgetId))

    /** Changes the tile's flags and its height in dp. */
    fun updateWidget(item: WidgetTile, flags: Int = item.flags, size: Int = item.args.heightDp) =
        replace(item, item.args.copy(widgetFlags = flags, heightDp = size), true)

    private fun replace(item: WidgetTile, args: TileArgs, resized: Boolean = false) {
        val tile = WidgetTile(app, args).apply {
            // The same widget view keeps the provider's limits measured at its bind; a new height applies at its next size update.
            minResizeWidth = item.minResizeWidth
            minResizeHeight = item.minResizeHeight
            reservedHeight = item.reservedHeight
            if (resized) updateTargetHeight(maxOf(minResizeHeight, targetHeight))
        }
        if (app.repository.widgetSlot.current() == item) { app.repository.widgetSlot.set(tile); save() }
        val index = widgets.indexOf(item)
        if (index < 0) return
        widgets[index] = tile
        onChanged?.invoke()
    }

    /** Where "/removepopupwidgets" runs. */
    val scope: kotlinx.coroutines.CoroutineScope get() = app

    /** Frees the app widget ids the host holds that no home tile shows (those bound for pop-ups). */
    fun removePopupWidgets() {
        val placed = (widgets + listOfNotNull(app.repository.widgetSlot.currentWidget())).map { it.widgetId }.toSet()
        appWidgetHost.appWidgetIds.filter { it !in placed }.forEach {
            appWidgetHost.deleteAppWidgetId(it)
            appWidgetHost.views.remove(it)
        }
    }

    companion object {
        const val HOST_ID = 1024
        const val KEY = "dralalio.launcher.key.HOME_WIDGET"
    }
}
