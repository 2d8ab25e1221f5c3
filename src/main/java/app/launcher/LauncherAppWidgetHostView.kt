package app.launcher

import android.appwidget.AppWidgetHostView
import android.content.Context

/** The view of one app widget on home; knows the holder showing it. */
open class LauncherAppWidgetHostView(context: Context) : AppWidgetHostView(context) {
    @JvmField var widgetViewHolder: WidgetViewHolder? = null

    /** Shows the provider's error view in place of the widget's content. */
    fun showErrorView() {
        removeAllViews()
        addView(errorView)
    }
}
