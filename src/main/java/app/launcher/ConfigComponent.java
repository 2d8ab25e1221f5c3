package app.launcher;

/** The host's configuration. */
public class ConfigComponent {
}
