package app.launcher;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

/** A BeanDefinition under the name ServiceModuleDefinition builds, typed by its instance. */
public final class TypedBeanDefinition<T> extends BeanDefinition {
    public TypedBeanDefinition(DefinitionRegistry registry, KClass key, Object qualifier, Function2 definition, int kind,
                                 List<?> secondaryTypes, BeanOptions options, Object properties, Object callbacks, int mask) {
        super(registry, key, qualifier, definition, kind, secondaryTypes, options, properties, callbacks, mask);
    }
}
