package app.launcher

import android.appwidget.AppWidgetProviderInfo
import android.content.Context

/** A widget provider as the picker lists it: its label, provider info and preview image. */
class WidgetInfo(private val context: Context, @JvmField val info: AppWidgetProviderInfo) {
    val label: CharSequence = info.loadLabel(context.packageManager)

    /** Shows the provider's preview image, or its icon when it has none. */
    fun onPreviewBound(holder: BaseTileViewHolder) {
        holder.previewView.setImageDrawable(info.loadPreviewImage(context, 0) ?: info.loadIcon(context, 0))
    }
}

/** Item ids of the picker's rows. */
object ItemIds {
    /** One id per provider component. */
    @JvmStatic
    fun itemIdForWidget(widget: WidgetInfo): Long = widget.info.provider.flattenToString().hashCode().toLong()
}
