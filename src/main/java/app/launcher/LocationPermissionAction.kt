package app.launcher

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import dralalio.launcher.R
import java.lang.ref.WeakReference

/**
 * Requests the fine location permission and shows the dialog that fits the result.
 */
class LocationPermissionAction(
    private val owner: LocationOwner,
    private val activityRef: WeakReference<Activity>,
    private val showRationale: Boolean) {
    suspend operator fun invoke() {
        val dialogManager = owner.appComponents.dialogManager
        // Each result picks its own dialog, and a background grant shows nothing.
        when (dialogManager.requestPermission(ACCESS_FINE_LOCATION)) {
            PermissionResult.GRANTED -> {
                owner.appComponents.activity.showDialog(dialog = WeatherComponent(owner, activityRef, showRationale))
            }
            PermissionResult.DENIED -> {
                val wrapper = owner.appComponents
                val bridge = wrapper.dialogManager
                // The denied case explains why weather needs location, passing the same permission
                // that was refused.
                wrapper.activity.showDialog(false, dialog = PermissionRationale(bridge, R.string.dialog_permission_required_location_weather, ACCESS_FINE_LOCATION))
            }
            PermissionResult.GRANTED_BACKGROUND -> { }
        }
    }
}
