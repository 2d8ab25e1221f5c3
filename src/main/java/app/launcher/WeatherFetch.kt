package app.launcher

import android.content.Context
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherResponse
import kotlinx.serialization.json.Json
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the weather server (R.string.weather_server_url) for the forecast at [location] in
 * [language], in metric units, and keeps the answer in cacheDir/weather2; null when it fails.
 * Blocks: call it on the IO dispatcher.
 */
fun fetchWeatherData(context: Context, location: GeoPoint, language: String, useMetric: Boolean): WeatherData? = try {
    val url = URL(context.getString(R.string.weather_server_url) + "?lat=" + location.latitude + "&lon=" +
        location.longitude + "&lang=" + URLEncoder.encode(language, "UTF-8") + "&units=metric")
    val connection = url.openConnection() as HttpURLConnection
    val text = try {
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + connection.responseCode)
        connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
    val response = Json.decodeFromString(WeatherResponse.serializer(), text)
    File(context.cacheDir, "weather2").writeText(text)
    WeatherData(response.content, System.currentTimeMillis(), useMetric)
} catch (e: Exception) {
    Logger.log(e)
    null
}
