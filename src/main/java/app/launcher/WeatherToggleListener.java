/*
 * Handles the weather on/off toggle. It saves the new state to preferences and, when weather is
 * switched on and nothing is loaded yet, starts a weather load.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class WeatherToggleListener extends Lambda implements Function2 {
    public final WeatherSettingsDialog owner;

    public WeatherToggleListener(WeatherSettingsDialog dialog) {
        super(2);
        this.owner = dialog;
    }

    @Override
    public Object invoke(Object dialog, Object value) {
        // The first argument is not used. A null value would throw on unboxing.
        boolean enabled = (Boolean) value;
        // The preference is written before any load begins, whatever the value.
        PreferenceWriter.saveBoolean(this.owner.weather.settings.getComponent().preferences, "dralalio.launcher.key.WEATHER_ENABLED", enabled);
        if (enabled) {
            if (this.owner.weather.getWeather() == null) {
                this.owner.weather.loadWeather();
            }
        }
        return Unit.INSTANCE;
    }
}
