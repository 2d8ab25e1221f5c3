/*
 * A bottom sheet callback that removes itself once the sheet reaches the hidden state and then
 * calls onHidden; slides are ignored.
 */
package app.launcher

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Runs onHidden once, when the sheet reaches the hidden state. */
class HiddenStateCallback(private val onHidden: () -> Unit) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(view: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // Unregistering before onHidden means a later hide of the same sheet never runs
            // onHidden again.
            BottomSheetBehavior.from(view).removeBottomSheetCallback(this)
            onHidden()
        }
    }

    override fun onSlide(view: View, slideOffset: Float) {}
}
