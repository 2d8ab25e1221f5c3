package app.launcher

import android.view.View
import dralalio.launcher.R
import kotlin.math.max

class WidgetPreviewItem constructor(
    owner: AppComponent,
    private val widgetInfo: WidgetInfo,
    private val callback: (WidgetPreviewItem.() -> Unit)?,
    private val itemLabel: SortKey
) : BaseItem(owner, 16, ItemIds.itemIdForWidget(widgetInfo)) {
    private val minPreviewHeight = AppUtilsKt.getDimensionPixelOffsetRes(context, R.dimen.widget_preview_min_height)
    private val maxPreviewHeight = AppUtilsKt.getDimensionPixelOffsetRes(context, R.dimen.widget_preview_max_height)

    override fun bindView(holder: TileAdapter.TileViewHolder) {
        require(holder is BaseTileViewHolder)
        holder.labelView.text = widgetInfo.label
        val widgetProviderInfo = widgetInfo.info
        val height = widgetProviderInfo.minHeight * AppUtilsKt.getDensity(context)
        // Width is held at 1 or more so the ratio never divides by zero.
        val width = max(widgetProviderInfo.minWidth * AppUtilsKt.getDensity(context), 1f)
        val ratio = height / width
        val previewView = holder.previewView
        // Tall widgets grow by their ratio, while wide ones use ratio 1. For example, with
        // minHeight 100, minWidth 50 and density 2, the target is 2 × 200 × 0.66 = 264 before
        // it is held between the minimum and maximum preview heights.
        val targetHeight = max(1f, ratio) * (height * WIDGET_PREVIEW_BASE_RATE)
        previewView.layoutParams = previewView.layoutParams.apply {
            this.height = targetHeight.toInt()
                .coerceIn(minPreviewHeight, maxPreviewHeight)
        }
        widgetInfo.onPreviewBound(holder)
    }

    override fun getDefaultValue(): SortKey = itemLabel

    override fun onTileClick(holder: TileAdapter.TileViewHolder, v: View) {
        // Runs on a tap, with this item as receiver; a null callback does nothing.
        callback?.invoke(this)
    }

    companion object {
        // Share of the scaled widget height used for the preview
        private const val WIDGET_PREVIEW_BASE_RATE = 0.66f
    }
}
