/*
 * Keeps the launcher's weather settings and stored location in shared preferences, gets a device
 * location through the fused location provider, and maps weather condition ids to icons and
 * display strings. Location comes from getLocation and goes to onLocationReceived, which
 * reverse-geocodes off the main thread and writes latitude, longitude, locality and a timestamp.
 * getLocation checks location settings, tries one fresh fix, falls back to the last known fix, and
 * can ask the user to fix the settings. The small listener classes turn Play services callbacks
 * and activity results into coroutine resumptions. The companion's lookup tables depend on branch
 * order because several id groups overlap.
 */
package b

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.annotation.DrawableRes
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherCondition
import dralalio.launcher.util.SwitchCaseException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.roundToInt
import app.launcher.AppComponent
import app.launcher.BackgroundColorSettings
import app.launcher.ContentDialog
import app.launcher.AppUtilsKt
import app.launcher.GeoPoint
import app.launcher.BaseLauncherActivity
import app.launcher.UrlSpan
import app.launcher.WeatherLocationTask

/**
 * Every property reads dependencies.preferences at call time, so it reflects the latest saved
 * values and nothing is cached in fields.
 */
class WeatherManager(val dependencies: AppComponent) {

    /**
     * Resumes a pending settings-resolution coroutine from the next activity result. It removes
     * itself from owner.listeners and resumes with true only when requestCode is 5403, the code
     * getLocation passes to startResolutionForResult. resultCode is not checked, so true means the
     * result arrived, not that the user accepted the change. A result with any other request code
     * also removes it and resumes with false.
     */
    class ActivityResultHandler(
        private val owner: BackgroundColorSettings,
        private val resultCallback: CancellableContinuation<Boolean>
    ) : BackgroundColorSettings.PermissionListener {
        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            val handled = requestCode == 5403
            owner.listeners.remove(this)
            resultCallback.resume(handled)
            return handled
        }

        /**
         * Permission results are passed over, so the handler stays registered until an activity
         * result or cancellation removes it.
         */
        override fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, granted: Boolean): Boolean {
            return false // Not handled
        }
    }

    /**
     * Cancellation handler for the resolution wait: if the coroutine is cancelled before any
     * activity result arrives, it removes the handler from owner.listeners so the list does not
     * keep a listener for a coroutine that has already ended.
     */
    class RemoveListenerOnCancel(
        private val owner: BackgroundColorSettings,
        private val handler: ActivityResultHandler
    ) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            owner.listeners.remove(handler)
        }
    }

    /**
     * Together with OnFailureResumer, turns a Play services Task into one Exception? value: null
     * on success and the exception on failure. The task's own result is discarded.
     */
    class OnSuccessResumer<TResult>(
        private val continuation: Continuation<Exception?>
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(result: TResult) {
            continuation.resume(null)
        }
    }

    class OnFailureResumer(
        private val continuation: Continuation<Exception?>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resume(exception)
        }
    }

    val isLocationDynamic: Boolean
        get() = dependencies.preferences.getBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", false)

    /**
     * Both coordinates must differ from -1, the value clearLocation writes; if either one holds
     * it, the result is null. Values are stored as floats, so they come back with float precision
     * only.
     */
    val lastLocation: GeoPoint?
        get() = dependencies.preferences.run {
            val lat = getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", -1f)
            val lng = getFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", -1f)
            if (lat != -1f && lng != -1f) GeoPoint(lat, lng) else null
        }

    /**
     * True only when the user's preference and the shared toggle state in stateStore are both on.
     * The preference defaults to off.
     */
    val isWeatherEnabled: Boolean
        get() = dependencies.preferences.getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false) &&
                dependencies.stateStore.toggleState.enabled

    /**
     * An explicit preference wins. Without one, metric is the default for every locale country
     * except US, LR and MM, so a device set to en_US starts non-metric and one set to en_GB starts
     * metric.
     */
    val isMetricUnits: Boolean
        get() = dependencies.preferences.getBoolean("dralalio.launcher.key.USE_METRIC_UNITS",
            Locale.getDefault().country !in arrayOf("US", "LR", "MM"))

    // Fixed sample forecast, converted to the user's units
    val forecastItems: List<WeatherForecastItem>
        get() {
            // Read once so that every item in the list uses the same units.
            val useMetric = isMetricUnits
            // The sample temperatures are Celsius and are converted only for non-metric display.
            // Each condition gets its icon from getIconRes; for example, 803 with icon "04dn"
            // takes the scattered-cloud branch and, from its last character 'n', the night
            // drawable.
            val samples = listOf(
                28.0f to WeatherCondition(800, "clear sky", "01d"),
                12.0f to WeatherCondition(501, "moderate rain", "10d"),
                12.0f to WeatherCondition(771, "squalls", "50d"),
                22.0f to WeatherCondition(800, "clear sky", "01n"),
                26.0f to WeatherCondition(802, "few clouds", "03d"),
                -2.0f to WeatherCondition(601, "snow", "13d"),
                17.0f to WeatherCondition(301, "drizzle", "09d"),
                10.0f to WeatherCondition(801, "few clouds", "02n"),
                32.0f to WeatherCondition(211, "thunderstorm", "11n"),
                18.0f to WeatherCondition(803, "overcast clouds", "04dn"),
                0.0f to WeatherCondition(611, "sleet", "13d"),
                3.0f to WeatherCondition(741, "fog", "50d"),
                16.0f to WeatherCondition(522, "heavy intensity shower rain", "09d")
            )
            // Example: in metric mode 28.0 is shown as "28°"; in non-metric mode it first goes
            // through celsiusToFahrenheit and formatTemperature rounds the result. The first
            // argument is 0L for every item.
            return samples.map { (temperature, condition) ->
                val shownTemperature = if (useMetric) temperature else celsiusToFahrenheit(temperature)
                WeatherForecastItem(0L, formatTemperature(shownTemperature), getIconRes(condition))
            }
        }

    // The weather settings as the refresh job (WeatherLocationUpdater) reads them
    val component: AppComponent get() = dependencies
    /**
     * Thin accessors over the properties and storage calls above. saveLocation(Location) stores
     * the coordinates with a null locality, while onLocationReceived also reverse-geocodes.
     */
    fun useMetricUnits() = isMetricUnits
    fun weatherEnabled() = isWeatherEnabled
    fun savedLocation() = lastLocation
    fun canFetchLocation() = isLocationDynamic
    fun markLocationUnavailable() = clearLocation()
    fun saveLocation(location: Location) = saveCoordinates(location.latitude, location.longitude, null)

    suspend fun onLocationReceived(location: Location) {
        reverseGeocodeAndSave(location.latitude, location.longitude)
    }

    /**
     * Geocoding runs on Dispatchers.IO because Geocoder.getFromLocation is a blocking call; the
     * save runs back in the caller's context. A failed or empty lookup still saves the
     * coordinates, with a null locality.
     */
    suspend fun reverseGeocodeAndSave(latitude: Double, longitude: Double) {
        val locality = withContext(Dispatchers.IO) {
            reverseGeocode(latitude, longitude)?.let { AppUtilsKt.getBestLocality(it) }
        }
        saveCoordinates(latitude, longitude, locality)
    }

    fun saveCoordinates(latitude: Double, longitude: Double, locality: String?) {
        saveLocation(latitude.toFloat(), longitude.toFloat(), locality)
    }

    /**
     * All four keys go into one editor and are applied together with one apply(). A null locality
     * passed to putString removes the name key. The timestamp is also written when clearing.
     */
    fun saveLocation(lat: Float, lng: Float, locality: String?) {
        dependencies.preferences.edit().putString("dralalio.launcher.key.WEATHER_LOCATION_NAME", locality)
            .putFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", lat)
            .putFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", lng)
            .putLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", System.currentTimeMillis()).apply()
    }

    /**
     * Writes the -1 sentinel to both coordinates, which lastLocation reads as no location, and
     * drops the locality.
     */
    fun clearLocation() {
        saveLocation(-1f, -1f, null)
    }

    /**
     * The DecimalFormat's decimal separator is replaced by the degree sign, so the two digits
     * after it are hundredths of a degree, not minutes. Example: 48.8566, 2.3522 gives "48°86'N
     * 02°35'E"; -33.8688 gives "33°87'S", because the sign becomes the letter and abs() is
     * formatted. Zero counts as N or E.
     */
    fun formatCoordinates(location: GeoPoint): String {
        val latitude = location.latitude
        val longitude = location.longitude
        val latDirection = if (latitude >= 0) "N" else "S"
        val lngDirection = if (longitude >= 0) "E" else "W"
        val dec = DecimalFormat("00.00")
        val symbols = dec.decimalFormatSymbols
        symbols.decimalSeparator = '\u00B0'
        dec.decimalFormatSymbols = symbols
        return "${dec.format(abs(latitude))}'$latDirection ${dec.format(abs(longitude))}'$lngDirection"
    }

    /**
     * Builds the weather info dialog: a message with a hint, a clickable learn-more span and an
     * italic provider credit, an enable toggle, and a custom layout that WeatherCardBinder fills.
     */
    fun showWeatherInfoDialog() {
        dependencies.dialogManager.showContent { val builder = this
            builder.setMessage(R.string.pref_weather)
            builder.setHeaderIcon(true)

            val message = SpannableStringBuilder().apply {
                val context = dependencies.context
                append(context.getString(R.string.weather_forecast_hint))
                append(' ')
                AppUtilsKt.`appendClickableSpan$default`(this, context, R.string.button_learn_more, null,
                    UrlSpan(context, "https://help.example/article/105-weather-widget"), 4)
                append('\n')
                append('\n')
                val providerName = context.getString(R.string.open_weather)
                append(context.getString(R.string.powered_by_company, providerName),
                    StyleSpan(Typeface.ITALIC), 0)
            }
            builder.messageText = message
            builder.messageClickable = true

            // Captured once when the dialog is built. The toggle's initial state and
            // WeatherCardBinder both get this snapshot, not later changes.
            val weatherEnabled = isWeatherEnabled
            // WeatherLocationTask gets only a weak reference to the dialog's context, so the task
            // does not hold a strong reference to the dialog.
            builder.setEnableToggle(dependencies.stateStore, weatherEnabled, null) { dialog, enabled: Boolean ->
                dependencies.preferences.edit().putBoolean("dralalio.launcher.key.WEATHER_ENABLED", enabled).apply()
                // Turning the weather off forgets the stored location; turning it on without one asks
                // for it (the location-mode dialog).
                if (!enabled) clearLocation()
                else if (lastLocation == null) dependencies.launch { WeatherLocationTask(this@WeatherManager, WeakReference(dialog.context)).run() }
            }

            val binder = WeatherCardBinder(this@WeatherManager, weatherEnabled)
            builder.layoutRes = R.layout.weather_dialog_content
            builder.contentListener = binder
        }
    }

    /**
     * Returns the first of at most one address. It returns null when no Geocoder backend is
     * present, when the lookup throws, or when the lookup finds nothing.
     */
    fun reverseGeocode(latitude: Double, longitude: Double): Address? {
        var result: Address? = null
        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(dependencies.context, Locale.getDefault())
            try {
                @Suppress("DEPRECATION")
                result = geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
            } catch (ignored: Exception) {}
        }
        return result
    }

    /**
     * Without location permission it only shows LocationPermissionDialog and fetches nothing. With
     * permission, and while the activity is alive and not finishing, it launches on the activity
     * and calls getLocation with requestFreshLocation true, so a resolvable settings failure can
     * prompt the user.
     */
    private fun updateLocationIfPermitted(reference: WeakReference<BaseLauncherActivity>) {
        if (!dependencies.permissions.hasLocationPermission()) {
            dependencies.dialogManager.showContent(builderBlock = LocationPermissionDialog)
        } else {
            val activity = reference.get()
            if (activity != null && !activity.isFinishing) {
                reference.get()?.launch {
                    val location = getLocation(reference, true)
                    if (location != null) onLocationReceived(location)
                }
            }
        }
    }

    /**
     * The same fetch-and-save as above, but without the permission or finishing check. When the
     * activity has already been collected, nothing is launched.
     */
    private fun launchLocationRefresh(reference: WeakReference<BaseLauncherActivity>, requestFreshLocation: Boolean) {
        reference.get()?.launch {
            val location = getLocation(reference, requestFreshLocation)
            if (location != null) onLocationReceived(location)
        }
    }

    /**
     * Tries, in order: a settings check, one fresh fix within 8 s, and the provider's last known
     * fix. Only when requestFreshLocation is true and the settings failure is resolvable does it
     * show a settings prompt and retry once. Returns null when the activity is gone or every step
     * fails; the activity is reached only through the weak reference, re-read at each step.
     */
    suspend fun getLocation(reference: WeakReference<BaseLauncherActivity>, requestFreshLocation: Boolean): Location? {
        val activity = reference.get() ?: return null
        val client = LocationServices.getFusedLocationProviderClient(activity)
        // This request only tells the settings check what accuracy is needed; an identical request
        // is built separately for the actual update.
        val settingsBuilder = LocationSettingsRequest.Builder().addLocationRequest(
            LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setNumUpdates(1)
                .setExpirationDuration(8000L)
        )

        // Null when the location settings are satisfied, otherwise the failure
        val settingsError: Exception? = suspendCoroutine { continuation ->
            val currentActivity = reference.get()
            // A collected activity is reported as an error; NullPointerException is not
            // resolvable, so the flow ends with null.
            if (currentActivity == null) {
                continuation.resume(NullPointerException())
            } else {
                LocationServices.getSettingsClient(currentActivity)
                    .checkLocationSettings(settingsBuilder.build())
                    .addOnSuccessListener(OnSuccessResumer(continuation))
                    .addOnFailureListener(OnFailureResumer(continuation))
            }
        }

        if (settingsError == null) {
            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setNumUpdates(1)
                .setExpirationDuration(8000L)
            // If no result arrives within 8000 ms, the block is cancelled, invokeOnCancellation
            // removes the callback, and freshLocation becomes null, which moves on to the last
            // known fix.
            val freshLocation = withTimeoutOrNull(8000L) {
                suspendCancellableCoroutine<Location?> { continuation ->
                    val callback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            // Unregisters the callback before resuming, so it is dropped once it
                            // has delivered its single result.
                            client.removeLocationUpdates(this)
                            continuation.resume(result.lastLocation)
                        }
                    }
                    // Without location permission the request throws a SecurityException: no fresh fix.
                    try { client.requestLocationUpdates(request, callback, Looper.getMainLooper()) } catch (e: SecurityException) { continuation.resume(null) }
                    continuation.invokeOnCancellation { client.removeLocationUpdates(callback) }
                }
            }
            if (freshLocation != null) return freshLocation

            // Falls back to the cached fix; a Task failure or missing permission gives null
            // instead of throwing.
            val knownLocation = suspendCoroutine<Location?> { continuation ->
                try {
                    client.lastLocation
                        .addOnSuccessListener { location: Location? -> continuation.resume(location) }
                        .addOnFailureListener { continuation.resume(null) }
                } catch (e: SecurityException) {
                    continuation.resume(null)
                }
            }
            if (knownLocation != null) return knownLocation
        }

        // Also reached when the settings were satisfied but both fixes were null: settingsError is
        // then null, not a ResolvableApiException, so null is returned. A settings failure that is
        // not resolvable also ends here.
        if (settingsError !is ResolvableApiException || !requestFreshLocation) return null

        // Let the user fix the location settings, then try once more without prompting
        val resolved = suspendCancellableCoroutine<Boolean> { continuation ->
            val currentActivity = reference.get()
            if (currentActivity == null) {
                continuation.resume(false)
            } else {
                // The handler is added to dependencies.backgroundColorSettings.listeners, where
                // ActivityResultHandler receives the activity result.
                val owner = dependencies.backgroundColorSettings
                val handler = ActivityResultHandler(owner, continuation)
                if (!owner.listeners.contains(handler)) {
                    owner.listeners.add(handler)
                }
                // Registered before the resolution starts, so a cancellation during the prompt
                // still removes the handler.
                continuation.invokeOnCancellation(RemoveListenerOnCancel(owner, handler))
                settingsError.startResolutionForResult(currentActivity, 5403)
            }
        }
        // The retry passes requestFreshLocation false, so at most one prompt is shown and the
        // recursion stops after one level.
        if (!resolved) return null
        return getLocation(reference, false)
    }

    companion object {
        /**
         * Condition-id groups used by getIconRes and getIconVariant. SLEET_CODES lies inside
         * SNOW_CODES and SQUALL_CODES inside ATMOSPHERE_CODES, so in each when the narrower group
         * must be tested first.
         */
        @JvmField val THUNDERSTORM_CODES = CodeRange(200, 299)
        @JvmField val DRIZZLE_CODES = CodeRange(300, 399)
        @JvmField val RAIN_CODES = CodeRange(500, 599)
        @JvmField val SNOW_CODES = CodeRange(600, 699)
        @JvmField val ATMOSPHERE_CODES = CodeRange(700, 799)
        @JvmField val CLOUD_CODES = CodeRange(801, 809)

        @JvmField val LIGHT_RAIN_CODES = arrayOf(500, 520)
        @JvmField val MODERATE_RAIN_CODES = arrayOf(501, 521, 531)
        @JvmField val HEAVY_RAIN_CODES = arrayOf(502, 522)
        @JvmField val SLEET_CODES = CodeRange(611, 622)
        @JvmField val SQUALL_CODES = arrayOf(771, 781)

        @JvmField val SCATTERED_CLOUD_CODES = arrayOf(802, 803)

        /**
         * Ids 800 to 803 choose a day or night drawable from the last character of condition.icon,
         * 'd' or 'n', and throw SwitchCaseException on any other character; 804 to 809 share one
         * cloudy icon. For example, 611 hits SLEET_CODES before SNOW_CODES, 771 hits SQUALL_CODES
         * and gets the windy icon, and 741 gets the fog icon. An id outside the listed groups,
         * such as 100, throws.
         */
        @DrawableRes
        fun getIconRes(condition: WeatherCondition): Int = when (condition.id) {
            in THUNDERSTORM_CODES -> R.drawable.ic_weather_thunderstorm
            in DRIZZLE_CODES, in LIGHT_RAIN_CODES -> R.drawable.ic_weather_rain_light
            in MODERATE_RAIN_CODES -> R.drawable.ic_weather_rain_moderate
            in HEAVY_RAIN_CODES -> R.drawable.ic_weather_rain_heavy
            // 511 must stay above RAIN_CODES (500..599), or it would get the moderate-rain
            // icon. The rain arrays above it also sit inside 500..599 and rely on coming first.
            511 -> R.drawable.ic_weather_snow
            in RAIN_CODES -> R.drawable.ic_weather_rain_moderate
            in SLEET_CODES -> R.drawable.ic_weather_sleet
            in SNOW_CODES -> R.drawable.ic_weather_snow
            in SQUALL_CODES -> R.drawable.ic_weather_windy
            in ATMOSPHERE_CODES -> R.drawable.ic_weather_fog
            800 -> when (condition.icon.last()) {
                'd' -> R.drawable.ic_weather_clear
                'n' -> R.drawable.ic_weather_clear_night
                else -> throw SwitchCaseException("Invalid icon type ${condition.icon}")
            }
            801 -> when (condition.icon.last()) {
                'd' -> R.drawable.ic_weather_few_clouds
                'n' -> R.drawable.ic_weather_few_clouds_night
                else -> throw SwitchCaseException("Invalid icon type ${condition.icon}")
            }
            in SCATTERED_CLOUD_CODES -> when (condition.icon.last()) {
                'd' -> R.drawable.ic_weather_broken_clouds
                'n' -> R.drawable.ic_weather_broken_clouds_night
                else -> throw SwitchCaseException("Invalid icon type ${condition.icon}")
            }
            in CLOUD_CODES -> R.drawable.ic_weather_cloudy
            else -> throw SwitchCaseException("Unhandled weather ${condition.id} with icon ${condition.icon}")
        }

        /**
         * Maps a condition to a category number from 1 to 5 using the same overlapping groups.
         * Unlike getIconRes, it does not use condition.icon to choose, so day and night give the
         * same value. Example: 611 returns 4 because SLEET_CODES is tested before SNOW_CODES, and
         * 804 returns 1.
         */
        fun getIconVariant(condition: WeatherCondition): Int = when (condition.id) {
            in THUNDERSTORM_CODES -> 5
            in DRIZZLE_CODES -> 2
            // Same ordering as getIconRes: 511 must precede RAIN_CODES. The rain arrays
            // are not listed here, so 500, 501 and 522 all fall into RAIN_CODES and give
            // 2. Squall codes 771 and 781 fall into ATMOSPHERE_CODES and give 1.
            511 -> 3
            in RAIN_CODES -> 2
            in SLEET_CODES -> 4
            in SNOW_CODES -> 3
            in ATMOSPHERE_CODES, 800, in CLOUD_CODES -> 1
            else -> throw SwitchCaseException("Unhandled weather ${condition.id} with icon ${condition.icon}")
        }

        /**
         * Rounds the probability to the nearest tenth and turns it into a whole percent. Example:
         * 0.27 becomes 2.7, rounds to 3, and gives "30%"; 0.14 gives 10, which is under 25, so
         * null unless showZero. Because results are multiples of 10, 30% is the smallest value
         * shown without showZero.
         */
        fun formatPrecipitation(precipProbability: Float, showZero: Boolean): String? {
            val precipPercent = ((precipProbability * 10).roundToInt()) * 10
            return if (precipPercent >= 25 || showZero) "$precipPercent%" else null
        }

        /**
         * Rounds with roundToInt and appends a degree sign with no unit letter: 21.5 gives "22°"
         * and -2.0 gives "-2°".
         */
        fun formatTemperature(temp: Float): String {
            return "${temp.roundToInt()}\u00B0"
        }
    }
}
