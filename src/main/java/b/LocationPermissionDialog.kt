/*
 * Sets up the weather's location rationale: its message, and a grant button that asks for fine
 * location access.
 */
package b

import android.Manifest
import app.launcher.ContentDialog
import app.launcher.setPositiveButton
import dralalio.launcher.R
import kotlinx.coroutines.launch

/** The weather's location rationale: its button asks for the location permission. */
object LocationPermissionDialog : (ContentDialog.Builder) -> Unit {
    override fun invoke(builder: ContentDialog.Builder) {
        builder.setMessage(R.string.dialog_permission_required_location_weather)
        builder.setPositiveButton(R.string.button_grant_permission) { dialog, _ ->
            val component = dialog.host.appComponent
            // The request runs in a coroutine launched on the app component, after the click
            // handler returns.
            component.launch { component.permissionBridge.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) }
        }
    }
}
