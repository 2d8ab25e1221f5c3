/*
 * Shows a content layout as a bottom sheet over the host's root layout, with a dim view behind it
 * whose alpha follows the sheet's slide. The constructor adds the dim view and a sheet root to the
 * root layout, inflates the content, and requires the content to carry a BottomSheetBehavior,
 * which starts hidden. On global layout the sheet is brought to expanded or collapsed. Dismiss
 * hides it and removes both views once it is hidden. The dismissing flag, set by dismiss, stops
 * later hide events and layouts from asking to dismiss again or showing the sheet again.
 */
package app.launcher

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dralalio.launcher.R
import dralalio.launcher.dialog.DialogDismissView
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class BottomSheetDialogBase<DM : PresenterView>(
    host: LauncherHost, presenter: DM, @LayoutRes private val layoutRes: Int
) : InflatingLayoutHolder<DM>(host, presenter) {
    protected val dimView: DialogDismissView
    final override val container: ViewGroup
    /**
     * Starts true and resetLayers sets it false, so hardware layers are used only until the first
     * state change other than settling.
     */
    private var layerEnabled: Boolean
    private val sheetView: ViewGroup
    private val sheetBehavior: BottomSheetBehavior<View>
    /**
     * Set once in dismiss and never cleared. It guards onDismissRequested and the show step in
     * onGlobalLayout.
     */
    private var dismissing = false

    init {
        val rootContainer = host.rootLayout
        dimView = inflater.inflate(R.layout.dialog_background_dimm, rootContainer, false) as DialogDismissView
        val overlayContainer = inflater.inflate(R.layout.dialog_sheet_root, rootContainer, false) as ViewGroup
        // The dim view is added first, so it draws beneath the sheet root.
        rootContainer.addView(dimView)
        rootContainer.addView(overlayContainer)
        // Starts transparent. onSlide and the expanded case in onGlobalLayout raise it.
        dimView.alpha = 0f
        overlayContainer.setOnClickListener { onDismissRequested() }
        container = overlayContainer
        sheetView = inflateLayout()
        layerEnabled = true
        val layoutParams = sheetView.layoutParams
        // The content root must be a direct child of a CoordinatorLayout whose behavior is a
        // BottomSheetBehavior. Otherwise construction fails with IllegalArgumentException.
        require(layoutParams is CoordinatorLayout.LayoutParams) { "The view is not a child of CoordinatorLayout" }
        val sheetBehavior = layoutParams.behavior
        @Suppress("UNCHECKED_CAST")
        require(sheetBehavior is BottomSheetBehavior<*>) {
            "The view is not associated with BottomSheetBehavior"
        }
        this.sheetBehavior = sheetBehavior as BottomSheetBehavior<View>
        // Hidden is set before the callback is registered, so this starting state cannot reach
        // onDismissRequested.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
                // Negative offsets lie between collapsed and hidden. For example, -0.25 gives
                // alpha 0.75, and any offset of 0 or more gives full alpha.
                dimView.alpha = if (slideOffset < 0) 1f + slideOffset else 1f
            }

            override fun onStateChanged(view: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) onDismissRequested()
                if (layerEnabled) {
                    // Hardware layers are kept only while the sheet animates to a resting state.
                    if (newState == BottomSheetBehavior.STATE_SETTLING) {
                        sheetView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        dimView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    } else {
                        resetLayers()
                    }
                }
            }
        })
    }

    /**
     * Called by dismiss, either at once or after the sheet reports hidden.
     */
    protected open fun detachViews() {
        val rootContainer = host.rootLayout
        rootContainer.removeView(container)
        rootContainer.removeView(dimView)
    }

    override fun getLayoutRes(): Int = layoutRes

    /**
     * Read only in onGlobalLayout, where false brings the sheet in collapsed instead of expanded.
     */
    protected open val isDismissable: Boolean
        get() = true

    /** A tap outside the sheet or a swipe down: DialogManager closes the dialog if it is cancelable. */
    protected open fun onDismissRequested() {
        // A sheet already going away (its dialog closed or queued) asks nothing.
        if (!dismissing) host.appComponent.dialogManager.dismiss(view, true)
    }

    override fun dismiss() {
        super.dismiss()
        // Set before hiding, so the hidden state reached below does not call the dialog manager
        // again.
        dismissing = true
        val detach: () -> Unit = { detachViews() }
        // If the sheet is already hidden, the views go at once. Otherwise the detach action is
        // registered before the hide starts, so it is in place when the state changes.
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN)
            detach()
        else {
            sheetBehavior.addBottomSheetCallback(HiddenStateCallback(detach))
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * onGlobalLayout applies the bottom inset to whatever this returns.
     */
    protected open fun getSheetView(): View = sheetView

    protected open fun resetLayers() {
        sheetView.setLayerType(View.LAYER_TYPE_NONE, null)
        dimView.setLayerType(View.LAYER_TYPE_NONE, null)
        // This also turns off hardware layers for all later state changes.
        layerEnabled = false
    }

    final override fun onGlobalLayout() {
        super.onGlobalLayout()
        AppUtilsKt.applyWindowInsets(container) { view, insets, _, defaultMargins ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = defaultMargins.top + insets.systemWindowInsetTop
            view.layoutParams = layoutParams
            val dismissable = isDismissable
            // Bring the sheet in once laid out, unless it is being dismissed
            if (!dismissing) {
                // Settling and hidden both go to expanded or collapsed. Other states, such as
                // dragging, are left as they are.
                when (sheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        dimView.alpha = 1f
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                        sheetBehavior.state =
                            if (dismissable) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        sheetBehavior.state =
                            if (dismissable) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        }
        AppUtilsKt.applyWindowInsets(getSheetView(), BottomInsetListener)
    }

    /**
     * Keeps left, top and right padding, and sets the bottom to the given bottom padding plus the
     * window's bottom system inset.
     */
    private object BottomInsetListener : (View, WindowInsets, Rect, Rect) -> Unit {
        override fun invoke(view: View, windowInsets: WindowInsets, padding: Rect, margins: Rect) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                padding.bottom + windowInsets.systemWindowInsetBottom
            )
        }
    }
}
