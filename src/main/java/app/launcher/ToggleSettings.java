package app.launcher;

/** What a toggle tile switches; defaultOn tiles (view type 11) cannot be switched off. */
public class ToggleSettings {
    public final boolean defaultOn;

    public ToggleSettings(boolean defaultOn) {
        this.defaultOn = defaultOn;
    }
}
