/*
 * Turns the view's switch on after a pause.
 */
package app.launcher

import android.view.View
import dralalio.launcher.R
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.delay

class DelayedSwitchCheck(private val view: View) {
    suspend fun checkAfterDelay() {
        // Cancellation during this delay leaves the switch unchecked.
        delay(800)
        view.findViewById<SwitchMaterial>(R.id.compound_button).isChecked = true
    }
}
