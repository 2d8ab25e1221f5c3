package app.launcher;

public final class WeatherToggleListener extends LambdaBase implements Function2 {
    public final ScopeHolder owner;

    public WeatherToggleListener(ScopeHolder scopeHolder) {
        super(2);
        this.owner = scopeHolder;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        InvokeArgs invokeArgs = (InvokeArgs) o;
        boolean booleanValue = (Boolean) o1;
        // The preference is saved first, whatever the new value.
        PreferenceEditor.putBoolean(this.owner.outer.settings.preferences, "dralalio.launcher.key.WEATHER_ENABLED", booleanValue);
        // Only enabling triggers a load, and only when no weather is cached; disabling keeps any
        // loaded weather.
        if (booleanValue) {
            if (!(this.owner.outer.getWeather() != null)) {
                this.owner.outer.loadWeather();
            }
        }
        return Unit.INSTANCE;
    }
}
