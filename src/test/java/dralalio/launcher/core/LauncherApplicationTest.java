/*
 * Checks that Robolectric starts the manifest's application class, and that its app component
 * hands back that same instance both as its context field and from its registry.
 */
package dralalio.launcher.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.launcher.AppComponent;
import kotlin.jvm.internal.Reflection;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
    @Test
    public void startsFromTheManifestAndResolvesTheContextModule() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LauncherApplication);
        AppComponent component = LauncherApplication.getAppComponent(app);
        assertSame(app, component.context);
        // The registry lookup is keyed by the Kotlin class of Context, with the other arguments
        // null.
        assertSame(app, component.registry.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
