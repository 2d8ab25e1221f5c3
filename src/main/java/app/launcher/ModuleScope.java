package app.launcher;

/** A module: the registry its definitions go into, and the options it hands each definition. */
public class ModuleScope {
    public final DefinitionRegistry registry;

    public ModuleScope(DefinitionRegistry registry) {
        this.registry = registry;
    }

    public final BeanOptions beanOptions(boolean override, boolean createdAtStart) {
        return new BeanOptions(override, createdAtStart);
    }
}
