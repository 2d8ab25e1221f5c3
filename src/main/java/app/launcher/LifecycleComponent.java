package app.launcher;

/** The host's lifecycle scope. */
public class LifecycleComponent {
}
