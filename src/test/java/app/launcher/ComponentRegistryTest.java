/*
 * Registers definitions into a ServiceModule's definition registry and resolves them through a
 * ComponentRegistry built over the module's registry. Each definition builds a StringBuilder named
 * after its class and records it in built, so the tests can count how many instances were created
 * and when.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.junit.Test;

public class ComponentRegistryTest {
    private final List<Object> built = new ArrayList<>();
    private final ServiceModule module = new ServiceModule();

    /**
     * Keys the definition by the Kotlin class of the given Java class; another lookup for the same
     * class gives an equal key, which the second get below relies on.
     */
    private KClass register(Class<?> type) {
        KClass key = Reflection.getOrCreateKotlinClass(type);
        Function2<Object, Object, Object> definition = (registry, context) -> {
            Object instance = new StringBuilder(type.getSimpleName());
            built.add(instance);
            return instance;
        };
        ServiceDefinitionRegistry.register(module.definitionRegistry, new TypedBeanDefinition<>(module.definitionRegistry, key, null,
                definition, 1, CollectionsKt.emptyList(), module.options(false, false), null, null, 384), false, 2);
        return key;
    }

    @Test
    public void buildsEachRegistrationOnceOnFirstRequest() {
        KClass key = register(Runnable.class);
        ComponentRegistry registry = new ComponentRegistry(module.registry);
        // Nothing is built when the registry is created; the first get builds the instance.
        assertEquals(0, built.size());
        Object first = registry.get(key, null, null);
        // A second, separately obtained key for the same class returns the very same instance, and
        // built still holds only one.
        assertSame(first, registry.get(Reflection.getOrCreateKotlinClass(Runnable.class), null, null));
        assertEquals(1, built.size());
    }

    @Test
    public void resolvesByClassKeyAndFailsForAnUnregisteredOne() {
        KClass runnable = register(Runnable.class);
        KClass comparable = register(Comparable.class);
        ComponentRegistry registry = new ComponentRegistry(module.registry);
        assertEquals("Comparable", registry.get(comparable, null, null).toString());
        assertNotSame(registry.get(runnable, null, null), registry.get(comparable, null, null));
        // A class with no registration makes get throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> registry.get(Reflection.getOrCreateKotlinClass(Thread.class), null, null));
    }
}
