package app.launcher;

/** A module: the registry its definitions go into, and the options it hands each definition. */
public class ModuleScope {
    public final DefinitionRegistry registry;

    public ModuleScope(DefinitionRegistry registry) {
        this.registry = registry;
    }

    public final fy3ID7VzoZnUUSQNUEpRh5CuJp3 beanOptions(boolean override, boolean createdAtStart) {
        return new fy3ID7VzoZnUUSQNUEpRh5CuJp3(override, createdAtStart);
    }
}
