/*
 * Checks how AppEntityLoader.mergeExisting folds a row stored earlier into a fresh lookup of the
 * same activity. One stored row with every field set is merged under different flag values, and
 * the result is compared through a pipe-joined summary of its fields.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.LauncherActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;

@RunWith(RobolectricTestRunner.class)
public class AppEntityMergeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppEntityLoader loader = new AppEntityLoader(LauncherApplication.getAppComponent(app), 0L, null, 6);
    private final LauncherActivityInfo mail = TestApps.activity(app, "com.example.mail", "Main");

    /** The row stored before keeps its category, label key and metadata, its place unless locked, its kept label (bit 32) and, when locked by 256, its timestamp. */
    @Test
    public void storedRowKeepsWhatItsFlagsSay() {
        LookupResult merged = loader.mergeExisting(mail, stored(32), false);
        assertEquals("My mail|mail|7|3|5|k|m", summary(merged));
        // Without 256, the merged row takes the loader's loadedAt instead of the stored 99.
        assertEquals(loader.loadedAt, merged.timestamp);

        LookupResult locked = loader.mergeExisting(mail, stored(256 | 32), false);
        // With 256 added, sort key and sort order come back as 0, and the stored timestamp 99
        // survives.
        assertEquals("My mail|mail|0|0|5|k|m", summary(locked));
        assertEquals(99L, locked.timestamp);

        LookupResult forced = loader.mergeExisting(mail, stored(0), true); // a forced rebuild with no kept label
        // With flags 0 and a forced rebuild, the label falls back to the package name and the sort
        // key to 0.
        assertEquals("com.example.mail|0", forced.label + "|" + forced.sortKey);
    }

    private static LookupResult stored(int flags) {
        LookupResult row = new LookupResult();
        row.packageName = "com.example.mail";
        row.className = "com.example.mail.Main";
        row.flags = flags;
        row.label = "My mail";
        row.normalizedLabel = "mail";
        row.sortKey = 7;
        row.sortOrder = 3;
        row.category = 5;
        row.labelKey = "k";
        row.metadata = "m";
        row.timestamp = 99;
        return row;
    }

    private static String summary(LookupResult row) {
        return row.label + "|" + row.normalizedLabel + "|" + row.sortKey + "|" + row.sortOrder + "|" + row.category + "|" + row.labelKey + "|" + row.metadata;
    }
}
