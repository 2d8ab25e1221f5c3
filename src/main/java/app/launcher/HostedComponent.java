package app.launcher;

/** A part that lives inside a parent serving the shared components. */
public class HostedComponent {
    public final ComponentServices parent;

    public HostedComponent(ComponentServices parent) {
        this.parent = parent;
    }
}
