package b

/** One sample forecast row of the weather dialog: time, shown temperature and condition icon. */
class WeatherForecastItem(val time: Long, val temperature: String, val iconRes: Int)

fun celsiusToFahrenheit(celsius: Float): Float = celsius * 9f / 5f + 32f
