/*
 * Checks the fine location permission on the IO dispatcher, then builds a selection sheet whose
 * items carry Boolean values: true for automatic and false for fixed. The sheet's result goes to a
 * LocationChangeListener built on this task.
 */
package app.launcher

import android.Manifest
import android.content.pm.PackageManager
import dralalio.launcher.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 天気の位置設定ダイアログを表示する。
 * 自動取得の選択肢は位置情報の権限がある場合のみ表示する。
 */
internal class WeatherLocationTask(
    val owner: b.WeatherManager,
    val contextRef: WeakReference<Any?>,
) {
    suspend fun run() {
        val hasLocationPermission = withContext(Dispatchers.IO) {
            val appContext = owner.dependencies.context
            appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

        owner.dependencies.dialogManager.showSheet<Boolean> {
            setTitle(R.string.dialog_weather_location_title)
            addMessage(R.string.weather_location_notice)
            if (hasLocationPermission) {
                addItem(true, R.string.weather_location_automatic)
            }
            addItem(false, R.string.weather_location_fixed)
            // The current mode is preselected only when the owner already has a location.
            if (owner.lastLocation != null) {
                // isLocationDynamic is matched against the item values, so true marks the
                // automatic item and false marks the fixed one.
                applySelection(owner.isLocationDynamic)
            }
            // The sheet closes as soon as an item is picked, and the chosen Boolean is handed to
            // the listener.
            selectionListener(dismissOnPick = true, listener = LocationChangeListener(this@WeatherLocationTask))
        }
    }
}
