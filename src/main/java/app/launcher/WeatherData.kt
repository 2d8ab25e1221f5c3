package app.launcher

import b.celsiusToFahrenheit
import dralalio.launcher.backend.model.common.WeatherCondition
import dralalio.launcher.backend.model.common.WeatherResponse

/** A forecast fetched at [timestamp] (temperatures in °C), shown in °C or °F by [useMetric]. */
class WeatherData(val content: WeatherResponse.Forecast, val timestamp: Long, var useMetric: Boolean) {
    /** The hour that holds [now], in the user's units, until that hour ends; null once the forecast has run out. */
    fun toWeatherState(now: Long): WeatherState? {
        val hour = content.hourly.lastOrNull { it.time <= now } ?: return null
        val expiresAt = hour.time + 3_600_000L
        if (now >= expiresAt) return null
        val temperature = if (useMetric) hour.temperature else celsiusToFahrenheit(hour.temperature)
        return WeatherState(temperature, hour.condition, expiresAt)
    }
}

/** What the clock header shows of the weather, valid until [expiresAt]. */
class WeatherState(val temperature: Float, val condition: WeatherCondition, val expiresAt: Long)
