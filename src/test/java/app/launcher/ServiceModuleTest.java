/*
 * Checks that the component's service registry resolves each registered key to the same object
 * that AppComponent holds in one of its fields, apart from the classes listed in notHeld. All
 * field values are collected by reflection into an identity set, with Kotlin Lazy values forced
 * first. A fresh ServiceModule filled by ServiceModuleDefinition supplies the keys. Each key is
 * then resolved through component.registry and looked up in the set by reference.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import dralalio.launcher.core.LauncherApplication;
import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceModuleTest {
    @Test
    public void theApplicationResolvesEveryRegisteredPartToTheComponentsOwn() throws Exception {
        AppComponent component = LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication());
        // An identity-based set: membership is by reference, so a resolved part passes only if it
        // is the very same instance, whatever its equals method does.
        Set<Object> held = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Field field : AppComponent.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(component);
            // getValue forces a Lazy field to build its value, so lazily held parts are compared
            // as the built objects, not as their Lazy wrappers.
            held.add(value instanceof Lazy ? ((Lazy<?>) value).getValue() : value);
        }
        // Parts the component does not hold: one-object helpers and the parts the registry builds itself.
        List<Class<?>> notHeld = Arrays.asList(BrowserUtils.class, ImageLoader.class, ShortcutExclusionFilter.class,
                ContextFactory.class, ScreenCapture.class, AppShortcut.class);
        ServiceModule module = new ServiceModule();
        // This module only lists the keys; the objects themselves are resolved from the
        // component's registry below.
        ServiceModuleDefinition.INSTANCE.invoke(module);
        // 44 definitions are expected, so adding or removing a registration changes this number.
        assertEquals(44, module.registry.definitions.size());
        for (KClass key : module.registry.definitions.keySet()) {
            // Every key is resolved, including those in notHeld, so resolving any registered key
            // must not throw here.
            Object part = component.registry.get(key, null, null);
            if (!notHeld.contains(JvmClassMappingKt.getJavaClass(key))) {
                assertTrue(key + " is not the component's", held.contains(part));
            }
        }
    }
}
