/*
 * Bundles a parent ComponentServices and the config, settings and lifecycle components given at
 * construction; the ComponentServices getters return these fields directly and never ask the
 * parent.
 */
package app.launcher;

/** Holds the shared components and counts the BaseInitializers created and initialized in it. */
public class InitializerHost implements ComponentServices {
    public final ComponentServices parent;
    public final ConfigComponent config;
    public final SettingsComponent settings;
    public final LifecycleComponent lifecycleScope;
    /**
     * Both counters start at zero, and nothing in this class changes them.
     */
    public int createdCount;
    public int initializedCount;

    public InitializerHost(ComponentServices parent, ConfigComponent config, SettingsComponent settings, LifecycleComponent lifecycleScope) {
        this.parent = parent;
        this.config = config;
        this.settings = settings;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public ConfigComponent getConfig() {
        return config;
    }

    @Override
    public SettingsComponent getSettings() {
        return settings;
    }

    @Override
    public LifecycleComponent getLifecycleScope() {
        return lifecycleScope;
    }
}
