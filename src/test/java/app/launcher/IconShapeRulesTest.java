/*
 * Exercises AdaptiveIconShapeManager's rules against the preferences of the application's
 * component: the pixel size for each size type, the failure on an out-of-range type whether stored
 * or passed, the density picked for a size, and the path stored for each shape.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.util.SwitchCaseException;

/** The icon size types, the density chosen for a size and the stored shape paths. */
@RunWith(RobolectricTestRunner.class)
public class IconShapeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppComponent host = LauncherApplication.getAppComponent(context);
    private final SharedPreferences prefs = host.preferences;

    @Test
    public void sizeTypesRunFromSmallestToLargest() {
        AdaptiveIconShapeManager manager = new AdaptiveIconShapeManager(context, prefs, host);
        // Type 2 gives the app_icon_size_d dimension.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.app_icon_size_d), manager.getIconSizePixels(2));
        // Comparing each type with the next covers -1 to 6, so the valid types are these eight and
        // their sizes strictly grow.
        for (int type = -1; type < 6; type++) {
            assertTrue(manager.getIconSizePixels(type) < manager.getIconSizePixels(type + 1));
        }
        // 7 and -2, each one past an end of the range, hit the switch's failing branch.
        assertThrows(SwitchCaseException.class, () -> manager.getIconSizePixels(7));
        assertThrows(SwitchCaseException.class, () -> manager.getIconSizePixels(-2));
    }

    @Test
    public void storedSizeTypeOutOfRangeFailsConstruction() {
        // The constructor reads the stored size type, so a stored 9 makes it throw before any
        // method is called.
        prefs.edit().putInt("dralalio.launcher.key.ICON_SIZE_TYPE", 9).commit();
        assertThrows(SwitchCaseException.class, () -> new AdaptiveIconShapeManager(context, prefs, host));
    }

    @Test
    public void densityIsTheLowestThatGivesTheSize() {
        // For example 100 px needs 480 but 96 px gets by with 320; 10 px gives the lowest value
        // checked, 120, and 300 px the highest, 640.
        assertEquals(480, AdaptiveIconShapeManager.Companion.computeIconDensity(100));
        assertEquals(320, AdaptiveIconShapeManager.Companion.computeIconDensity(96));
        assertEquals(120, AdaptiveIconShapeManager.Companion.computeIconDensity(10));
        assertEquals(640, AdaptiveIconShapeManager.Companion.computeIconDensity(300));
    }

    @Test
    public void chosenShapeIsStoredAsPathAndParsed() {
        AdaptiveIconShapeManager manager = new AdaptiveIconShapeManager(context, prefs, host);
        // Index 0 is unused, and shape 1's path is only checked to exist and to match what the
        // companion holds.
        String[] expected = {null, null,
                "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0",
                "M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z",
                "M50,0L80,0 A20,20,0,0 1 100,20 L100,80 A20,20,0,0 1 80,100"
                        + " L20,100 A20,20,0,0 1 0,80 L 0,20 A20,20,0,0 1 20,0z"};
        for (int shape = 1; shape <= 4; shape++) {
            prefs.edit().putInt("dralalio.launcher.key.ICON_SHAPE", shape).commit();
            // setIconShape reads the stored shape, and after the idle lets its main-looper work
            // finish, the path preference and the companion must both hold the shape's path.
            manager.setIconShape(host, false);
            shadowOf(Looper.getMainLooper()).idle();
            String path = prefs.getString("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH", null);
            assertNotNull(path);
            if (expected[shape] != null) assertEquals(expected[shape], path);
            // The companion keeps the raw path string and, separately, a parsed form of it.
            assertEquals(path, AdaptiveIconShapeManager.Companion.getShapePathData().get());
            assertNotNull(AdaptiveIconShapeManager.Companion.getShapePath());
        }
        assertEquals(R.string.icon_shape_rounded_square, manager.getShapeNameRes(4));
        // Shape 4 is the highest with a name; 5 throws.
        assertThrows(SwitchCaseException.class, () -> manager.getShapeNameRes(5));
    }
}
