package app.launcher;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

/**
 * One definition: the class key it answers and the function (registry, context) that builds its
 * instance. Every definition here is of kind 1, a single: the registry builds it once.
 */
public class BeanDefinition {
    public final KClass key;
    public final Function2 definition;

    /** The Kotlin constructor form; mask bits 128 and 256 stand for the defaulted properties and callbacks. */
    public BeanDefinition(DefinitionRegistry registry, KClass key, Object qualifier, Function2 definition, int kind,
                          List<?> secondaryTypes, BeanOptions options, Object properties, Object callbacks, int mask) {
        this.key = key;
        this.definition = definition;
    }
}
