/*
 * Checks Room queries on an in-memory copy of the launcher database. It inserts a raw row into the
 * apps table and runs the presence and count lookups against it, then inserts three launch records
 * and runs the last-used and time-range lookups. Every query goes through onIo, which runs it on a
 * worker thread and blocks until the result arrives.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import dralalio.launcher.savesystem.Database;

/** The apps and usage queries SyncWatcher, the lock screen check and the profile loader rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTablesTest {
    private final Database db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database.class).build();

    /**
     * Runs the work on a new single-thread executor and waits for it, since Room by default
     * rejects queries made on the main thread; an exception thrown by the work comes back wrapped
     * in an ExecutionException.
     */
    private <T> T onIo(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Builds a launch record for the one mail package, varying only the first ItemKey value, the
     * activity class and the time.
     */
    private LaunchRecord launch(int subId, String cls, long time) {
        LaunchRecord r = new LaunchRecord();
        r.key = new ItemKey(subId, 0);
        r.packageName = "com.example.mail";
        r.className = cls;
        r.time = time;
        return r;
    }

    @Test
    public void storedAppsAnswerStateAndCount() throws Exception {
        onIo(() -> {
            // The row is written with raw SQL, so each listed column is given an explicit value
            // here.
            db.runInTransaction(() -> db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO apps (type, packageName, className, userSerial, launchCount, priority, versionCode,"
                    + " installTime, lastUpdated, timestamp, sortOrder, classification, sortKey, category, flags)"
                    + " VALUES (0, 'net.dinglisch.android.taskerm', 'Tasker', 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0)"));
            return null;
        });
        assertEquals(1, (int) onIo(() -> db.dao().hasStoredApp("net.dinglisch.android.taskerm")));
        assertEquals(0, (int) onIo(() -> db.dao().hasStoredApp("com.llamalab.automate")));
        // Of the two names only the stored one matches, so the count is 1.
        assertEquals(1, (int) onIo(() -> db.dao().countMatching(Arrays.asList("net.dinglisch.android.taskerm", "org.adaway"))));
    }

    @Test
    public void lastUsedIsTheNewestLaunchSinceTheCutoff() throws Exception {
        onIo(() -> {
            db.usage().insert(launch(4, "Inbox", 1000));
            db.usage().insert(launch(7, "Inbox", 3000));
            db.usage().insert(launch(9, "Compose", 5000));
            return null;
        });
        // With cutoff 2000 the Inbox launches at 1000 and 3000 leave only the one at 3000, and the
        // result 7 is that record's first key value.
        assertEquals(7L, (long) onIo(() -> db.usage().lastUsed("com.example.mail", "Inbox", 2000)));
        // No Inbox launch is later than 4000, so the query returns null rather than a value.
        assertNull(onIo(() -> db.usage().lastUsed("com.example.mail", "Inbox", 4000)));
        // The range 2000 to 6000 holds the launches at 3000 and 5000 whatever their class, so two
        // records come back.
        assertEquals(2, (int) onIo(() -> db.usage().between(2000, 6000).size()));
    }
}
