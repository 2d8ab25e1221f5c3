package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** The weather server's answer: hourly forecast from the current hour (°C) and the next hour's rain chance by minute. */
@Serializable
class WeatherResponse(val content: Forecast) {
    @Serializable
    class Forecast(val hourly: List<Hour>, val minutely: List<Minute> = emptyList())

    @Serializable
    class Hour(val time: Long, val temperature: Float, val condition: WeatherCondition)

    @Serializable
    class Minute(val time: Long, val precipitationChance: Float)
}
