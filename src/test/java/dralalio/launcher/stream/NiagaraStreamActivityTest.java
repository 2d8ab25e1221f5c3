/*
 * Checks under Robolectric that the stream activity is registered with the package manager and
 * that creating it throws an IllegalStateException whose message is exactly "Check failed.". The
 * explicit intent built from the application context serves both the lookup and the build.
 */
package dralalio.launcher.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stream activity, as the manifest declares it, ends in "Check failed." before its base's onCreate. */
@RunWith(RobolectricTestRunner.class)
public class NiagaraStreamActivityTest {
    @Test
    public void startingTheStreamFailsItsCheck() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app, NiagaraStreamActivity.class));
        // A non-null lookup proves the intent names a declared activity before create() is
        // attempted.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        IllegalStateException failure = assertThrows(IllegalStateException.class,
                () -> Robolectric.buildActivity(NiagaraStreamActivity.class, intent).create());
        assertEquals("Check failed.", failure.getMessage());
    }
}
