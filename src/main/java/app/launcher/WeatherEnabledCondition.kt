package app.launcher

/** The weather update's changelog is for those who show the weather on the home screen. */
object WeatherEnabledCondition : (AppComponent) -> Boolean {
    override fun invoke(component: AppComponent) = component.weatherSettings.isWeatherEnabled
}
