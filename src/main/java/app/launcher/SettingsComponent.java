package app.launcher;

/** The host's stored settings. */
public class SettingsComponent {
}
