package dralalio.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt compiled reach the program under Robolectric through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesBuildTest {
    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Launcher", context.getString(R.string.app_name));
        assertEquals("dralalio.launcher", context.getPackageName());
    }
}
