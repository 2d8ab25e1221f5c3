/*
 * Keeps a weather forecast for the launcher's clock header current. On start it restores a cached
 * response under 12 hours old, then subscribes to clock ticks and preference changes and checks
 * whether a fetch is due. Each tick goes through maybeRefresh, which starts a fetch once
 * nextUpdateTime has passed, with at most one fetch job active at a time. A fetch may move the
 * saved location via the fused location client, picks and stores a forecast language, and
 * downloads on the IO dispatcher. updateWeather then stores the data, derives the next update
 * time, and pushes a new WeatherState to the host and the listener.
 */
package app.launcher

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherResponse
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import java.io.BufferedReader
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class WeatherLocationUpdater(
    private val host: AgendaState,
    private val environment: AppComponent
) : ClockSource.TickListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    LocationPromptProvider {
    @JvmField val settings = environment.weatherSettings
    private val context = environment.context

    /**
     * Last parsed forecast; it is kept so the shown state can be re-derived when it expires or the
     * units change.
     */
    private var cachedWeather: WeatherData? = null
    private var weatherState: WeatherState? = null
    /**
     * Location used by the latest fetch; the location preference callback compares against it to
     * tell a real change from the one just fetched.
     */
    private var lastLocation: GeoPoint? = null
    /**
     * Current fetch; startFetch cancels it before launching another, and maybeRefresh starts
     * nothing while it is active.
     */
    private var job: Job? = null
    /**
     * Epoch millis of the next due fetch; 0 makes the first check fetch at once.
     */
    private var nextUpdateTime: Long = 0

    var listener: WeatherListener? = null
    /** The weather the clock header shows, or null while there is none. */
    val shownState: WeatherState? get() = weatherState
    /** The forecast last loaded, or null while there is none. */
    val weather: WeatherData? get() = cachedWeather

    init {
        // The cache is restored before the final maybeRefresh, so fresh cached data sets
        // nextUpdateTime and that check skips the network.
        environment.launch {
            // Restore the last response from the cache unless it is older than 12 hours
            val cached = withContext(Dispatchers.IO) {
                // The file's modification time stands in for the response timestamp.
                val cachedFile = File(context.cacheDir, "weather2")
                if (cachedFile.exists()) {
                    val lastModified = cachedFile.lastModified()
                    if (System.currentTimeMillis() > lastModified + TimeUnit.HOURS.toMillis(12)) {
                        cachedFile.delete()
                    } else {
                        try {
                            // parseWeather catches its own errors, so this catch only sees
                            // failures reading the file.
                            return@withContext parseWeather(
                                cachedFile.bufferedReader().use(BufferedReader::readText),
                                lastModified
                            )
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    }
                }
                null
            }
            if (cached != null) {
                updateWeather(cached)
            }
            environment.clockSource().addTickListener(this@WeatherLocationUpdater)
            environment.preferences.registerOnSharedPreferenceChangeListener(this@WeatherLocationUpdater)
            promptLocation()
            maybeRefresh(System.currentTimeMillis(), false)
        }
    }

    /**
     * Decodes the JSON and wraps its content with the given timestamp and the current unit
     * setting; any failure is logged and yields null.
     */
    private fun parseWeather(source: String, timestamp: Long): WeatherData? {
        return try {
            WeatherData(
                environment.json.decodeFromString(WeatherResponse.serializer(), source).content,
                timestamp,
                settings.useMetricUnits()
            )
        } catch (e: Exception) {
            Logger.log(e)
            null
        }
    }

    private fun updateWeather(weather: WeatherData?) {
        cachedWeather = weather
        val now = System.currentTimeMillis()
        // The interval counts from the data's timestamp, not from now, so restored old data can
        // already be due. With no data the next check fetches immediately.
        nextUpdateTime = weather?.let { data ->
            val minutely = data.content.minutely
            // Example: 60 minutely entries with 12 at chance ≥ 0.1 give 0.2, which lies inside
            // [0.1, 0.9], so the next update is 15 minutes out. 3 of 60 give 0.05, and 60 of 60
            // give 1.0; both fall back to the hourly interval.
            val rainPct = if (minutely.isNotEmpty()) {
                minutely
                    .count { it.precipitationChance >= 0.1f }
                    .toDouble() / minutely.size.toDouble()
            } else 0.0
            // Patchy rain in the coming minutes gets the shorter update interval
            data.timestamp +
                if (rainPct < BEGIN_PREDICT_RAIN || rainPct > 1.0 - BEGIN_PREDICT_RAIN) {
                    DEFAULT_UPDATE_INTERVAL
                } else {
                    RAIN_DENSE_UPDATE_INTERVAL
                }
        } ?: now
        setWeatherState(weather?.toWeatherState(now))
        listener?.onWeatherUpdated()
    }

    /**
     * Clears the shown weather at once, then fetches for the saved location if there is one. This
     * launch is not stored in job.
     */
    private fun clearAndRefresh() {
        updateWeather(null)
        environment.launch {
            fetchWeatherAfterClear()
        }
    }

    private fun setWeatherState(state: WeatherState?) {
        weatherState = state
        host.refresh()
    }

    /**
     * Returns null unless location is on, fine location permission is held and Play services are
     * available. A cached last location is preferred; otherwise, outside power save mode, it asks
     * for a single fix bounded by LOCATION_TIMEOUT.
     */
    private suspend fun fetchLastLocation(context: Context, lowPower: Boolean): Location? {
        val client = withContext(Dispatchers.IO) {
            if (context.isLocationEnabled() &&
                environment.permissions.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            ) {
                LocationServices.getFusedLocationProviderClient(context)
            } else null
        } ?: return null
        // Bridges the Task callbacks to a suspend call; both failure and a SecurityException
        // resume with null.
        val cached = suspendCoroutine<Location?> { continuation ->
            try {
                client.lastLocation.apply {
                    addOnSuccessListener { continuation.resume(it) }
                    addOnFailureListener { continuation.resume(null) }
                }
            } catch (e: SecurityException) {
                continuation.resume(null)
            }
        }
        if (cached != null) {
            return cached
        }
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager?.isPowerSaveMode == true) {
            return null
        }
        @Suppress("DEPRECATION")
        val locationRequest = LocationRequest().apply {
            isWaitForAccurateLocation = true
            val requestedPriority = if (lowPower) {
                LocationRequest.PRIORITY_LOW_POWER
            } else {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }
            @Suppress("DEPRECATION")
            priority = requestedPriority
            numUpdates = 1
            val expireDelay = LOCATION_TIMEOUT
            val now = SystemClock.elapsedRealtime()
            // Clamps so that elapsedRealtime plus the delay cannot overflow past Long.MAX_VALUE.
            val expiration = if (Long.MAX_VALUE - now < expireDelay) {
                Long.MAX_VALUE
            } else {
                now + expireDelay
            }
            @Suppress("DEPRECATION")
            expirationTime = expiration
            if (@Suppress("DEPRECATION") expirationTime < 0) {
                @Suppress("DEPRECATION")
                expirationTime = 0
            }
        }
        // The coroutine timeout uses the same 8 seconds, so a request that never answers still
        // ends with null.
        return withTimeoutOrNull(LOCATION_TIMEOUT) {
            client.awaitLocationUpdate(locationRequest)
        }
    }

    /**
     * On P and later this asks LocationManager. Earlier versions read the secure LOCATION_MODE
     * setting, where a missing value counts as off.
     */
    @Suppress("DEPRECATION")
    private fun Context.isLocationEnabled(): Boolean =
        if (DeviceInfo.isAtLeastP) {
            (getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.isLocationEnabled
                ?: false
        } else {
            Settings.Secure.getInt(
                contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            ) != Settings.Secure.LOCATION_MODE_OFF
        }

    /**
     * Only the enter-location prompt is handled; other types fail the require with
     * IllegalArgumentException. The prompt applies while weather is enabled and no location is
     * saved.
     */
    override fun shouldPromptLocation(promptType: PromptType): Boolean {
        require(promptType == PromptType.ENTER_LOCATION)
        return settings.weatherEnabled() && settings.savedLocation() == null
    }

    override fun createEnterLocationCard(promptType: PromptType, builder: OnboardingStep.Builder): OnboardingStep {
        require(promptType == PromptType.ENTER_LOCATION)
        return OnboardingStep(
            builder,
            R.string.weather_enter_location, null, 0, null,
            R.drawable.ic_location_on_24dp, null, 0,
            EnterLocationCallback, 0
        )
    }

    /**
     * First re-derives the shown state if it has expired, using the same cached data. A fetch then
     * starts when nextUpdateTime is reached, or, with force, when cached data is older than 15
     * minutes. With force and no cached data, only nextUpdateTime counts.
     */
    private fun maybeRefresh(now: Long, force: Boolean) {
        val oldState = weatherState
        if (oldState != null && now > oldState.expiresAt) {
            setWeatherState(cachedWeather?.toWeatherState(now))
        }
        if (now >= nextUpdateTime || (force && cachedWeather?.let { now > it.timestamp + RETRY_UPDATE_INTERVAL } == true)) {
            if (job?.isActive != true) {
                startFetch()
            }
        }
    }

    companion object {
        /**
         * Fraction band for patchy rain: shares from 0.1 to 0.9 pick the 15-minute interval.
         */
        private const val BEGIN_PREDICT_RAIN = 0.1
        /**
         * Durations in milliseconds: 1 hour, 15 minutes, 15 minutes, 8 seconds and 24 hours.
         */
        private const val DEFAULT_UPDATE_INTERVAL = 3_600_000L
        private const val RAIN_DENSE_UPDATE_INTERVAL = 900_000L
        private const val RETRY_UPDATE_INTERVAL = 900_000L
        private const val LOCATION_TIMEOUT = 8_000L
        private const val LOCATION_NEEDS_UPDATE_THRESHOLD = 86_400_000L

        /**
         * Matched in loadWeather against each system locale's language, or its language plus "_"
         * and the lower-cased country.
         */
        private val SUPPORTED_LANGUAGES = arrayOf(
            "af",
            "al",
            "ar",
            "az",
            "bg",
            "ca",
            "cz",
            "da",
            "de",
            "el",
            "en",
            "es",
            "eu",
            "fa",
            "fi",
            "fr",
            "gl",
            "he",
            "hi",
            "hr",
            "hu",
            "id",
            "it",
            "ja",
            "kr",
            "la",
            "lt",
            "mk",
            "no",
            "nl",
            "pl",
            "pt",
            "pt_br",
            "ro",
            "ru",
            "se",
            "sk",
            "sl",
            "sp",
            "sr",
            "sv",
            "th",
            "tr",
            "ua",
            "uk",
            "vi",
            "zh_cn",
            "zh_tw",
            "zu"
        )
    }

    /**
     * Called after every updateWeather, including the clear done by clearAndRefresh.
     */
    interface WeatherListener {
        fun onWeatherUpdated()
    }

    /**
     * Returns a fresh location only when the stored location timestamp is at least 2 hours old and
     * the device has moved 50 km or more. Otherwise it returns null and the caller keeps
     * oldLocation.
     */
    private suspend fun fetchLocationUpdate(oldLocation: GeoPoint): Location? {
        val now = System.currentTimeMillis()
        // A stored timestamp in the future is treated as 0, as if no location had ever been
        // stored.
        val savedTime = settings.component.preferences.getLong(
            "dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP",
            0
        ).let { if (it >= now) 0L else it }
        val deltaTime = now - savedTime
        if (deltaTime < TimeUnit.HOURS.toMillis(2)) {
            return null
        }
        // Example: a location saved 3 hours ago gives a delta under 24 hours, so the cheaper
        // low-power priority is used.
        val lowPower = deltaTime < LOCATION_NEEDS_UPDATE_THRESHOLD
        val location = fetchLastLocation(context, lowPower)
            ?: if (deltaTime > TimeUnit.DAYS.toMillis(14) && savedTime != 0L) {
                val isInPowerSaveMode =
                    (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isPowerSaveMode == true
                if (!isInPowerSaveMode) {
                    settings.markLocationUnavailable()
                }
                null
            } else null
        if (location == null) {
            return null
        }
        // A fix older than the stored timestamp predates the saved location and is ignored.
        if (location.time < savedTime) {
            return null
        }
        // distanceBetween writes the distance in metres into index 0.
        val distances = FloatArray(1)
        Location.distanceBetween(
            oldLocation.latitude.toDouble(),
            oldLocation.longitude.toDouble(),
            location.latitude,
            location.longitude,
            distances
        )
        // Moves under 50 km keep the old location and only refresh the timestamp
        if (distances[0] < 50_000) {
            val editor = environment.preferences.edit()
            editor.putLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", now)
            editor.apply()
            return null
        }
        return location
    }

    private suspend fun refreshWeather(location: GeoPoint) {
        // A failed fetch keeps the weather shown so far; the next tick tries again.
        loadWeather(location)?.let { updateWeather(it) }
    }

    /**
     * Does nothing when no location is saved.
     */
    private suspend fun fetchWeatherAfterClear() {
        settings.savedLocation()?.let { refreshWeather(it) }
    }

    /** Fetches the forecast for the saved location now, or asks for a location (the weather toggle). */
    fun loadWeather() = startFetch()

    /**
     * With a saved location, any running job is cancelled and replaced; without one, the location
     * prompt is shown instead.
     */
    private fun startFetch() {
        if (environment.debugOptions.disableWeatherFetch) {
            return
        }
        val savedLocation = settings.savedLocation()
        if (savedLocation != null) {
            job?.cancel()
            job = environment.launch { refreshWeather(savedLocation) }
        } else {
            promptLocation()
        }
    }

    /**
     * Waits for the delayer, optionally updates the location, resolves the language, then fetches.
     * Location and language are stored as side effects even when the fetch result is null.
     */
    private suspend fun loadWeather(oldLocation: GeoPoint): WeatherData? {
        environment.delayer.awaitReady()
        val location = if (settings.canFetchLocation()) fetchLocationUpdate(oldLocation) else null
        val newLocation = if (location != null) {
            GeoPoint(location.latitude.toFloat(), location.longitude.toFloat())
        } else oldLocation
        // Without a stored language, take the first supported one of the system locales
        val locale = settings.component.preferences.getString("dralalio.launcher.key.WEATHER_LANGUAGE", null)
            ?: settings.component.context.resources.configuration.let { configuration ->
                val languages = if (DeviceInfo.isAtLeastN) {
                    AppUtilsKt.localeListToList(configuration.locales)
                } else listOf(@Suppress("DEPRECATION") configuration.locale)
                val code = languages.firstNotNullOfOrNull { languageCode ->
                    SUPPORTED_LANGUAGES.firstOrNull {
                        it == languageCode.language ||
                            it == languageCode.language + "_" + languageCode.country.lowercase(Locale.ROOT)
                    }
                } ?: "en"
                val editor = settings.component.preferences.edit()
                editor.putString("dralalio.launcher.key.WEATHER_LANGUAGE", code)
                editor.apply()
                code
            }
        // A null result reaches refreshWeather, which then leaves the shown weather unchanged.
        val result = withContext(Dispatchers.IO) {
            fetchWeatherData(context, newLocation, locale, settings.useMetricUnits())
        }
        // Set before saveLocation, so that if saving fires the location preference callback, it
        // finds the same location and does not clear and refetch.
        lastLocation = newLocation
        if (location != null) {
            settings.saveLocation(location)
        }
        return result
    }

    /**
     * A unit change re-renders the cached data without a fetch. Removing the language clears and
     * refetches, and the fetch then picks a new language. A saved location that differs from the
     * last fetched one clears, refetches and prompts.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        when (key) {
            "dralalio.launcher.key.USE_METRIC_UNITS" -> {
                val weather = cachedWeather ?: return
                weather.useMetric = settings.useMetricUnits()
                setWeatherState(weather.toWeatherState(System.currentTimeMillis()))
            }
            "dralalio.launcher.key.WEATHER_LANGUAGE" -> {
                val language = settings.component.preferences.getString("dralalio.launcher.key.WEATHER_LANGUAGE", null)
                if (language == null) clearAndRefresh()
            }
            "dralalio.launcher.key.WEATHER_LOCATION_LONG" -> {
                val newLocation = settings.savedLocation()
                if (newLocation == lastLocation) return
                clearAndRefresh()
                promptLocation()
            }
        }
    }

    /**
     * Every clock tick only checks expiry and due time; the real work happens in maybeRefresh.
     */
    override fun onTimeTick(now: Long) {
        maybeRefresh(now, false)
    }

    /**
     * Passes this provider to the onboarding presenter, which can then query shouldPromptLocation
     * and createEnterLocationCard.
     */
    private fun promptLocation() {
        environment.onboardingPresenter.show(PromptType.ENTER_LOCATION, this)
    }
}
