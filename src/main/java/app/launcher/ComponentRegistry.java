package app.launcher;

import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.KClass;

/**
 * Resolves the program's parts by class key from a module's registry. Each definition is built on
 * its first request and the same instance is handed out after that.
 */
public final class ComponentRegistry {
    private final DefinitionRegistry registry;
    private final Map<BeanDefinition, Object> instances = new HashMap<>();
    private final ResolveContext resolveContext = new ResolveContext();

    public ComponentRegistry(DefinitionRegistry registry) {
        this.registry = registry;
    }

    public synchronized Object get(KClass key, Object qualifier, Object parameters) {
        BeanDefinition definition = registry.definitions.get(key);
        if (definition == null) {
            throw new IllegalStateException("No definition found for " + key);
        }
        Object instance = instances.get(definition);
        if (instance == null) {
            instance = definition.definition.invoke(this, resolveContext);
            instances.put(definition, instance);
        }
        return instance;
    }
}
