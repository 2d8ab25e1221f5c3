/*
 * Base class that runs a subclass's onInitialize at most once successfully. The constructor
 * registers the component with its host by bumping createdCount, and initialize bumps
 * initializedCount. Config, settings and lifecycle lookups all pass through to the host.
 */
package app.launcher;

public abstract class BaseInitializer extends HostedComponent implements ComponentServices {
    public boolean initialized;
    public final InitializerHost host;

    public abstract boolean onInitialize();

    public BaseInitializer(InitializerHost initializerHost) {
        super(initializerHost.parent);
        this.host = initializerHost;
        // The host counts created and initialized components
        initializerHost.createdCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The boolean this returns is ignored. If it throws, the flag stays false and the count is
        // not raised, so initialize can be called again.
        onInitialize();
        this.host.initializedCount++;
        this.initialized = true;
    }

    public ConfigComponent getConfig() {
        return this.host.getConfig();
    }

    public SettingsComponent getSettings() {
        return this.host.getSettings();
    }

    public LifecycleComponent getLifecycleScope() {
        return this.host.getLifecycleScope();
    }
}
