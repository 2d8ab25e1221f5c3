package app.launcher

import android.Manifest.permission.ACCESS_FINE_LOCATION
import dralalio.launcher.R
import java.lang.ref.WeakReference

/**
 * Requests the fine location permission and shows the dialog that fits the result.
 */
class LocationPermissionAction(
    private val owner: b.WeatherManager,
    private val activityRef: WeakReference<BaseLauncherActivity>,
    private val automatic: Boolean) {
    suspend operator fun invoke() {
        val permissionBridge = owner.dependencies.permissionBridge
        // The location dialog finds the fix; the rationale's grant leads to it as well.
        val findLocation = { owner.dependencies.dialogManager.showContent(builderBlock = LocationDialogAction(owner, activityRef, automatic)) }
        // Each result picks its own dialog, and a background grant shows nothing.
        when (permissionBridge.requestPermission(ACCESS_FINE_LOCATION)) {
            PermissionResult.GRANTED -> findLocation()
            PermissionResult.DENIED -> {
                val dependencies = owner.dependencies
                val bridge = dependencies.permissionBridge
                // The denied case explains why weather needs location, passing the same permission
                // that was refused.
                dependencies.dialogManager.show(PermissionRequestDialog(bridge, R.string.dialog_permission_required_location_weather, ACCESS_FINE_LOCATION) { findLocation() })
            }
            PermissionResult.GRANTED_BACKGROUND -> { }
        }
    }
}
