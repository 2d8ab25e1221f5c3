package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class WeatherToggleListener extends Lambda implements Function2 {
    public final ScopeHolder owner;

    public WeatherToggleListener(ScopeHolder scopeHolder) {
        super(2);
        this.owner = scopeHolder;
    }

    @Override
    public Object invoke(Object dialog, Object value) {
        boolean enabled = (Boolean) value;
        // The preference is saved first, whatever the new value.
        PreferenceWriter.saveBoolean(this.owner.outer.settings.getRegistry().preferences, "dralalio.launcher.key.WEATHER_ENABLED", enabled);
        // Only enabling triggers a load, and only when no weather is cached; disabling keeps any
        // loaded weather.
        if (enabled) {
            if (this.owner.outer.getWeather() == null) {
                this.owner.outer.loadWeather();
            }
        }
        return Unit.INSTANCE;
    }
}
