package app.launcher;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.reflect.KClass;

/** The definitions of a module, by the class key each is registered under. */
public class DefinitionRegistry {
    final Map<KClass, BeanDefinition> definitions = new LinkedHashMap<>();

    /** The form with Kotlin's default override flag (mask bit 2). A later definition of a key replaces the earlier. */
    public static void register$default(DefinitionRegistry registry, BeanDefinition definition, boolean forceOverride, int mask) {
        registry.definitions.put(definition.key, definition);
    }
}
