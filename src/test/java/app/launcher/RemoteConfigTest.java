/*
 * Checks the remote config's status preferences, first as the application's start-up fetch left
 * them and then after failed results are passed directly to FetchResultHandler. Status codes seen
 * here: -1 after start-up, 2 for a throttled fetch, 1 for any other failure. Keys that were never
 * set come back as null, so callers keep their own defaults.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import dralalio.launcher.core.LauncherApplication;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * The application component's own instance, so the status preferences read here are the ones
     * start-up wrote.
     */
    private final RemoteConfig config = LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication()).remoteConfig;
    private final SharedPreferences status = config.statusStore.prefs;

    @Test
    public void theStartFetchesAndRecordsItsTimeWhileUnsetKeysLeaveTheCallersDefault() {
        // The default of 0 differs from -1, so this passes only if the start-up fetch wrote its
        // status.
        assertEquals(-1, status.getInt("last_fetch_status", 0));
        assertTrue(status.getLong("last_fetch_time_in_millis", 0) > 0);
        assertNull(config.getLong("onboarding_bundle_flags"));
        assertNull(FeatureFlags.getFlag("show_rate_button"));
    }

    @Test
    public void aFailedFetchKeepsTheLastFetchTimeAndTellsThrottlingApart() {
        long time = status.getLong("last_fetch_time_in_millis", 0);
        // Dated one second after the last fetch; a throttled exception is recorded as status 2.
        new FetchResultHandler(config, new Date(time + 1000)).onComplete(new RemoteFetchResult(new FirebaseRemoteConfigFetchThrottledException("too often")));
        assertEquals(2, status.getInt("last_fetch_status", 0));
        // Any other exception, here an IOException, is recorded as status 1.
        new FetchResultHandler(config, new Date(time + 2000)).onComplete(new RemoteFetchResult(new java.io.IOException()));
        assertEquals(1, status.getInt("last_fetch_status", 0));
        // Neither failure moved the stored fetch time, even though both results carried later
        // dates.
        assertEquals(time, status.getLong("last_fetch_time_in_millis", 0));
    }
}
