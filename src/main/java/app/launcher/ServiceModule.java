package app.launcher;

/** The module that ServiceModuleDefinition fills: a ModuleScope under the names it reads. */
public final class ServiceModule extends ModuleScope {
    public final ServiceDefinitionRegistry definitionRegistry;

    public ServiceModule() {
        this(new ServiceDefinitionRegistry());
    }

    private ServiceModule(ServiceDefinitionRegistry registry) {
        super(registry);
        this.definitionRegistry = registry;
    }

    public BeanOptions options(boolean override, boolean createdAtStart) {
        return beanOptions(override, createdAtStart);
    }
}
