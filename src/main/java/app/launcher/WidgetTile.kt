/*
 * Represents a home-screen app widget as a persistable launcher item built from a TileArgs record,
 * and sizes its AppWidgetHostView to fit the container. updateWidgetSize reads the root view's
 * width and margins, replaces those margins according to anchor, and derives a pixel width from
 * widthPercent. It then posts the dp size to the host view and sets the host view's frame layout
 * params. sizeApplied makes repeat calls do nothing until force is passed or updateTargetHeight
 * clears it. height must be positive before updateWidgetSize runs, or the check throws.
 */
package app.launcher

import android.appwidget.AppWidgetHostView
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class WidgetTile private constructor(
    component: AppComponent,
    app: PackageUserKey,
    tileArgs: TileArgs
) :
    LauncherItem(component, app, ItemKey(tileArgs.subId, 1), tileArgs.label, tileArgs.className, null, 0, SortKey.LAST, 0, 0) {

    constructor(component: AppComponent, tileArgs: TileArgs) : this(
        component,
        PackageUserKey(tileArgs.packageName, tileArgs.user),
        tileArgs
    )

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    val args = tileArgs
    val layoutEvent = component.layoutEvent
    val providerQuery =
        ActivityQuery(app, tileArgs.className)
    override val provider get() = providerQuery

    val widgetId = tileArgs.widgetId
    val anchor = tileArgs.anchor
    val flags = tileArgs.widgetFlags
    var widthPercent = tileArgs.widthPercent
    /**
     * Pixels, truncated: 100 dp at density 2.75 gives 275.
     */
    var targetHeight = (tileArgs.heightDp * AppUtilsKt.getDensity(context)).toInt()

    override val isPersistable = true
    /** Stores the home widget as it now is (WidgetManager.save), so the next start puts it back. */
    fun save() = environment.widgetManager.save()
    override fun isPinnable() = true
    /** The home list's rows the widget takes: one full-width row. */
    val rowSpan get() = 1
    val isWidgetIconVisible = true

    var minResizeHeight = 0
    var minResizeWidth = 0
    var resizedWidth = 0
    var height = 0
    var sizeApplied = false
    var reservedHeight = 0

    val maxResizeHeight: Int
        get() {
            // Flag bit 128 selects the actions limit instead of the home limit, read from
            // resources on every access.
            val dimenRes = if (hasFlag(128))
                R.dimen.widget_max_resize_height_actions
            else
                R.dimen.widget_max_resize_height_home

            return AppUtilsKt.getDimensionPixelOffsetRes(context, dimenRes)
        }

    /**
     * Returns whether all bits of [flag] are set in the widget flags.
     */
    fun hasFlag(flag: Int): Boolean {
        // A multi-bit mask needs every bit set, and a mask of 0 always matches.
        return (this.flags and flag) == flag
    }

    class ResizeSpec(val params: IntRange, val offset: Int)

    fun computeSizeSpec(): ResizeSpec {
        /**
         * If minResizeHeight exceeds maxResizeHeight the range is empty, and coerceIn throws
         * IllegalArgumentException.
         */
        val resizeParams = IntRange(minResizeHeight, maxResizeHeight)
        /**
         * Example: a range of 50..400 with targetHeight 500 gives an offset of 400.
         */
        val resizeOffset = targetHeight.coerceIn(resizeParams)
        return ResizeSpec(
            resizeParams,
            resizeOffset
        )
    }

    fun updateWidgetSize(rootView: View, target: AppWidgetHostView, force: Boolean) {
        if (sizeApplied && !force) {
            return
        }

        // An unmeasured view reports width 0. The call logs and returns without setting
        // sizeApplied, so a later call can retry.
        if (rootView.width <= 0) {
            Logger.log(
                RuntimeException(
                    "Root view width is zero. " +
                            "Aborting updating widget size"
                )
            )
            return
        }

        // Throws IllegalStateException listing every value if any size is not positive.
        check(
            minResizeWidth > 0 && minResizeHeight > 0
                    && rootView.width > 0 && height > 0
        ) {
            "At least one widget dimension is invalid (<= 0): " +
                    "containerWidth=${rootView.width}, " +
                    "minResizeWidth=$minResizeWidth, " +
                    "minResizeHeight=$minResizeHeight, " +
                    "height=$height"
        }

        val rootParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        // The edge is measured with the old margins before they are replaced below.
        val startEdge = rootParams.marginStart + rootView.width
        val endEdge = startEdge + rootParams.marginEnd

        val resources = context.resources
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.tile_horizontalMargin)
        val horizontalMarginEnd = resources.getDimensionPixelSize(R.dimen.tile_horizontalMargin_end_combined)
        val elementMargin = resources.getDimensionPixelSize(R.dimen.actions_tile_padding)

        // Pairs are start and end margins in pixels. Anchors 0 and 1 use negative margins, and any
        // other anchor throws.
        val (startMargin, endMargin) = when (anchor) {
            0 -> {
                val extraHorizontalMargin = horizontalMarginEnd - horizontalMargin
                0 to -extraHorizontalMargin
            }
            1 -> -horizontalMargin to -horizontalMarginEnd
            2 ->
                elementMargin to elementMargin
            else -> throw SwitchCaseException(anchor)
        }

        val marginParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.marginStart = startMargin
        marginParams.marginEnd = endMargin
        rootView.layoutParams = marginParams

        val widgetMargin = context.resources.getDimensionPixelSize(R.dimen.widget_padding) * 2
        // Example: endEdge 1080, margins 0 and -16, and widget padding 8 (so widgetMargin 16) give
        // 1080 - 0 + 16 - 16 = 1080.
        val availableWidth = endEdge - startMargin - endMargin - widgetMargin
        val minSuggestedWidth = min(
            availableWidth,
            minResizeWidth
        )

        // widthPercent 50 of 1080 gives 540. The floor is minResizeWidth capped at availableWidth,
        // so with minResizeWidth 600 the result is 600.
        resizedWidth = max(((widthPercent / 100.0f) * availableWidth).toInt(), minSuggestedWidth)

        val widthDp = (resizedWidth / AppUtilsKt.getDensity(context)).toInt()
        val heightDp = (height / AppUtilsKt.getDensity(context)).toInt()

        // Posted to the main looper, so the host receives the size later, after the layout params
        // below are set.
        Handler(Looper.getMainLooper()).post {
            // Identical min and max values give the provider one fixed dp size.
            target.updateAppWidgetSize(null, widthDp, heightDp, widthDp, heightDp)
        }

        // Bit 0x40 aligns the widget to the start; otherwise it is centered.
        val layoutGravity = if ((flags and 0x40) == 0x40) Gravity.START else Gravity.CENTER_HORIZONTAL

        target.layoutParams = FrameLayout.LayoutParams(
            resizedWidth,
            height,
            layoutGravity
        )

        // Set only after every step succeeds; an early return leaves it false.
        sizeApplied = true
    }

    fun reportSize() {
        // Reports the width as a percentage and the height in dp.
        environment.statsTracker.report(StatsKey.WIDGET_SIZE, widthPercent,
            (height / AppUtilsKt.getDensity(context)).toInt())
    }

    override fun loadDefaultIcon(): Drawable {
        val widgetIcon = ContextCompat.getDrawable(context, R.drawable.ic_widget_24dp)
        val iconColor = ContextCompat.getColor(context, R.color.white)
        val backgroundColor = ContextCompat.getColor(context, R.color.niagara_mid_blue)
        val icon = ColoredIconDrawable(context, widgetIcon, iconColor, backgroundColor)
        return wrapIcon(
            AdaptiveIconShapeManager.shapePath,
            icon
        )
    }

    override fun removeFromContainer(component: AppComponent) {
        // Removal waits in a coroutine and deletes only if promptForLabel returns true.
        environment.launch {
            if (promptForLabel(context.getString(R.string.dialog_remove_widget))) {
                component.widgetManager.deleteWidget(this@WidgetTile)
            }
        }
    }

    /**
     * Launching a widget tile does nothing.
     */
    override fun launch(component: AppComponent, view: View?, item: BaseItem?, options: Bundle?) {
    }

    /**
     * Updates the target and live height and clears sizeApplied, so the next updateWidgetSize
     * resizes without force.
     */
    fun updateTargetHeight(value: Int) {
        targetHeight = value
        height = value
        sizeApplied = false
    }
}
