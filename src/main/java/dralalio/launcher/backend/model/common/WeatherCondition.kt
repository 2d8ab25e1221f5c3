package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** A weather condition in the provider's codes: id (e.g. 800 clear), text, and icon code ending in d (day) or n (night). */
@Serializable
data class WeatherCondition(val id: Int, val description: String, val icon: String)
