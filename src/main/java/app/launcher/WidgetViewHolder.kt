/*
 * Shows an app widget inside a tile's frame layout. The holder stores the item to show in
 * pendingItem and binds it only once its first posted callback on hostLayout has run. updateItem
 * rebinds only when the widget id or user changes; otherwise it just resizes. bindWidget first
 * settles restored widgets, whose restore state sits in the low six flag bits (0x3f). It then
 * sizes the item and creates the host view, falling back to an error view, a retry or no view.
 */
package app.launcher

import android.appwidget.AppWidgetProviderInfo
import android.os.Bundle
import android.os.DeadObjectException
import android.os.TransactionTooLargeException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import dralalio.launcher.R
import kotlin.math.max

/**
 * A [view holder][TileAdapter.TileViewHolder] for widget tiles.
 */
class WidgetViewHolder(
  host: AppComponent,
  clickListener: TileInteractionListener,
  val hostLayout: View
) : TileAdapter.TileViewHolder(host, clickListener, hostLayout, false) {

  /**
   * The widget view currently added to the tile.
   */
  @JvmField
  var widget: LauncherAppWidgetHostView? = null

  /**
   * Stays false until the posted init block runs; until then binding and resizing are skipped and
   * only pendingItem is kept.
   */
  @JvmField
  var attached = false

  @JvmField
  var pendingItem: WidgetTile? = null

  /**
   * The posted block binds whatever pendingItem holds when it runs, so earlier updateItem calls
   * only replace the stored item.
   */
  init {
    hostLayout.post {
      if (!attached) {
        attached = true
        pendingItem?.let {
          bindWidget(it)
        }
      }
    }
  }

  fun updateItem(item: WidgetTile) {
    val pendingItem = pendingItem

    // Users are compared by identity, so an equal but distinct user object with the same widgetId
    // still causes a rebind.
    if (pendingItem == null
      || pendingItem.widgetId != item.widgetId
      || pendingItem.section.user !== item.section.user) {
      this.pendingItem = item
      if (attached) {
        bindWidget(item)
      }
    }

    val widget = widget

    // Also runs right after a rebind, which already sized the view with true as its last argument.
    if (attached && widget != null) {
      item.updateWidgetSize(hostLayout, widget, false)
    }
  }

  fun bindWidget(item: WidgetTile) {
    val layout = hostLayout as FrameLayout
    // Removing the old view first keeps the frame from holding two widget views.
    widget?.let {
      layout.removeView(it)
    }

    val widgetManager = host.widgetManager

    val widgetView: LauncherAppWidgetHostView? = run setup@{
      // no widget views are created in safe mode
      if (widgetManager.app.context.packageManager.isSafeMode) {
        return@setup null
      }

      // Flag 2 gives no info; flag 1 looks up the provider whose component matches the query for
      // that package and user; otherwise the info comes from the stored widget id.
      val info: AppWidgetProviderInfo? = when {
        item.hasFlag(2) -> null
        item.hasFlag(1) -> {
          val query = item.providerQuery
          widgetManager.getProviders(
            PackageUserKey(query.packageName(), query.user), false)
            .firstOrNull { provider -> provider.provider == query.component }
        }
        else -> widgetManager.appWidgetManager.getAppWidgetInfo(item.widgetId)
      }

      if (!item.hasFlag(2) && (item.flags and 0x3f) != 0) {
        if (info == null) {
          // the provider of this restored widget is gone
          widgetManager.deleteWidget(item)
          return@setup null
        }
        if (item.hasFlag(1)) {
          if (!item.hasFlag(16)) {
            // Example: flags 0x01 gives restoreStatus 0x11; if binding succeeds and a configure
            // activity exists, the new flags are 4; if binding fails they stay 0x11.
            val newWidgetId = widgetManager.appWidgetHost.allocateAppWidgetId()
            val restoreStatus: Int = 0x10 or item.flags

            val canBind = with(item.providerQuery) {
              widgetManager.appWidgetManager
                .bindAppWidgetIdIfAllowed(newWidgetId, user, component, Bundle())
            }

            val providerNotReady = item.hasFlag(32)
            val provisionedState = if (canBind) {
              (restoreStatus and 0x20.inv() and 0x3f.inv()).let { state ->
                if (info.configure != null && !providerNotReady) {
                  state or 4
                } else {
                  state
                }
              }
            } else {
              restoreStatus and 0x20.inv()
            }
            widgetManager.restoreWidget(item, flags = provisionedState, widgetId = newWidgetId)
          }
        } else if (item.hasFlag(4) && info.configure == null) {
          // A widget waiting for configuration whose provider has no configure activity just has
          // its restore bits cleared.
          widgetManager.restoreWidget(item, flags = item.flags and 0x3f.inv())
        }
      }

      // setup view widget
      if ((item.flags and 0x3f) != 0) {
        // item.flags is read again after the restore calls; any restore bit left set means no view
        // is made yet.
        return@setup null
      }
      if (info == null) {
        // Info is missing for a widget with no restore bits, so a WidgetRetry is posted and the
        // tile stays empty for now.
        hostLayout.post(WidgetRetry(widgetManager, item))
        return@setup null
      }

      val resources = item.context.resources
      item.minResizeWidth =
        max(info.minResizeWidth, resources.getDimensionPixelSize(R.dimen.widget_min_resize_width))
      // Example: info min 40, dimen 60, max 300 gives 60, and height becomes at least 60.
      item.minResizeHeight = info.minResizeHeight.coerceIn(
        resources.getDimensionPixelSize(R.dimen.widget_min_resize_height),
        item.maxResizeHeight
      )
      item.height = max(item.minResizeHeight, item.targetHeight)
      item.reservedHeight = info.minHeight

      val appWidgetHost = widgetManager.appWidgetHost
      val context = widgetManager.context
      val appWidgetId = item.widgetId

      val widgetView: LauncherAppWidgetHostView? = when {
        appWidgetHost.deferredEnabled -> try {
          appWidgetHost.createView(
            context,
            appWidgetId,
            info
          ) as LauncherAppWidgetHostView
        } catch (e: Exception) {
          // On these binder failures a view registered under the id is reused or created and shows
          // its error view; other exceptions are reported and no view is set.
          if (e.cause is TransactionTooLargeException || e.cause is DeadObjectException) {
            (appWidgetHost.views[appWidgetId]
              ?: LauncherAppWidgetHostView(appWidgetHost.context).also {
                appWidgetHost.views[appWidgetId] = it
              }).apply {
              setAppWidget(appWidgetId, info)
              showErrorView()
            }
          } else {
            Logger.report(e, null)
            null
          }
        }
        else -> DeferredWidgetView(appWidgetHost.context).apply {
          setAppWidget(appWidgetId, info)
          appWidgetHost.views[appWidgetId] = this
        }
      }

      widgetView?.also {
        with (it) {
          visibility = View.VISIBLE
          isFocusable = true
          tag = item
          widgetViewHolder = this@WidgetViewHolder
          setPadding(0, 0, 0, 0)
        }
      }
    }

    if (widgetView != null) {
      if (attached) {
        item.updateWidgetSize(layout, widgetView, true)
      }
      (widgetView.parent as? ViewGroup)?.removeView(widgetView)
      try {
        layout.addView(widgetView)
      } catch (e: Exception) {
        Logger.log(e)
      }
    }
    // Set even when null, so a failed bind leaves no stale view reference.
    widget = widgetView
  }

  override fun isDragTarget(): Boolean {
    return true
  }

  override fun toString(): String {
    return "Gg7uyxipRf0qbHwLZ5VWdw(Og7uyxipWvopdA=$pendingItem)"
  }
}
