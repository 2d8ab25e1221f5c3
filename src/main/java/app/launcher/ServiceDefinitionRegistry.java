package app.launcher;

/** The registry of the module ServiceModuleDefinition fills, under the names it calls. */
public final class ServiceDefinitionRegistry extends DefinitionRegistry {
    public static void register(ServiceDefinitionRegistry registry, TypedBeanDefinition<?> definition, boolean forceOverride, int mask) {
        register$default(registry, definition, forceOverride, mask);
    }
}
