package app.launcher

import dralalio.launcher.R

/** Settings › Features › Weather: what the weather shows, and its on/off toggle ([WeatherToggleListener]) for the header's [weather]. */
internal class WeatherSettingsDialog(component: AppComponent) : (ContentDialog.Builder) -> Unit {
    @JvmField val weather = component.agenda.weather

    override fun invoke(builder: ContentDialog.Builder) {
        builder.setMessage(R.string.pref_weather)
        builder.summary(R.string.weather_forecast_hint)
        @Suppress("UNCHECKED_CAST")
        builder.setEnableToggle(weather.settings.component.stateStore, weather.settings.isWeatherEnabled, null,
            WeatherToggleListener(this) as (ContentDialogPresenter, Boolean) -> Unit)
    }
}
