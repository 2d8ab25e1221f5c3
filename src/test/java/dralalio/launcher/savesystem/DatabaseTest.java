/*
 * Builds the Room database under the app's file name and runs every query through a single-thread
 * executor. It checks the version of a fresh file, that a pinned shortcut survives closing and
 * reopening, and which rows the sync query returns.
 */
package dralalio.launcher.savesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.launcher.ShortcutEntity;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // Room refuses queries on the main thread; the jobs run theirs on the IO dispatcher.
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * Blocks until the job finishes; a failure inside comes back wrapped in an ExecutionException.
     */
    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    // The builder AppUtilsKt.databaseBuilder makes for DatabaseLoader, under the same name.
    private Database open() {
        // Each call builds a new instance on the same file, so a second open sees what an earlier
        // one wrote.
        return Room.databaseBuilder(context, Database.class, "DataBase").build();
    }

    @Test
    public void freshInstallOpensAtTheNewestVersion() throws Exception {
        Database database = open();
        // A new file is created directly at version 49.
        assertEquals(49, (int) onIo(() -> database.getOpenHelper().getWritableDatabase().getVersion()));
        database.close();
    }

    @Test
    public void pinnedShortcutIsReadBackAfterReopening() throws Exception {
        Database first = open();
        ShortcutEntity entity = new ShortcutEntity();
        entity.packageName = "com.example.mail";
        entity.className = "com.example.mail.Inbox";
        entity.rawId = 0L;
        entity.shortcutId = "compose";
        entity.flags = 0x40;
        entity.iconData = new byte[] {1, 2, 3};
        // as PinnedShortcutController.createPinnedShortcut: the insert gives the assigned id
        int id = onIo(() -> (int) first.shortcutDao().insert(entity));
        first.close();

        Database second = open();
        // The lookup uses package, class and rawId 0, the same three values stored above.
        List<ShortcutEntity> pinned = onIo(() -> second.shortcutDao().getPinnedShortcuts("com.example.mail", "com.example.mail.Inbox", 0L));
        assertEquals(1, pinned.size());
        // The reread row keeps the id the insert returned, narrowed above from long to int.
        assertEquals(id, pinned.get(0).id);
        // The icon blob must come back byte for byte from a fresh instance.
        assertArrayEquals(new byte[] {1, 2, 3}, onIo(() -> second.shortcutDao().findById(id)).iconData);
        second.close();
    }

    @Test
    public void syncComparesOnlyPublishedShortcutsAndTheirSystemFlags() throws Exception {
        Database database = open();
        // a folder (item type 3) and a published shortcut with the launcher's own-icon bit 0x40 on top of pinned (4)
        ShortcutEntity folder = new ShortcutEntity(0, "", "", 0L, "", "", "", "Folder", null, "Folder", 2, null, 0, 0L, 3, 0, 0, 0, null, null, 0, 0);
        ShortcutEntity shortcut = new ShortcutEntity(0, "com.example.mail", null, 0L, "compose", "", "", "Compose", null, "Compose", 0x44, null, 0, 0L, 0, 0, 0, 0, null, null, 0, 0);
        List<ShortcutEntity> current = onIo(() -> {
            database.shortcutDao().insert(folder);
            database.shortcutDao().insert(shortcut);
            return database.shortcutDao().currentShortcuts();
        });
        // The folder row is left out; 0x44 with the 0x40 bit dropped leaves 4 as the reported
        // flags.
        assertEquals(1, current.size());
        assertEquals("compose", current.get(0).id());
        assertEquals(4, current.get(0).flags());
        database.close();
    }
}
