package app.launcher

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/** Whether the program holds a runtime permission (location for the weather, calendar for the agenda). */
class Permissions(@JvmField val context: Context) {
    fun hasPermission(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    fun hasLocationPermission() = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    fun hasCalendarPermission() = hasPermission(Manifest.permission.READ_CALENDAR)
    suspend fun requestCallPermission() =
        dralalio.launcher.core.LauncherApplication.getAppComponent(context).permissionBridge.requestPermission(Manifest.permission.CALL_PHONE)
}
