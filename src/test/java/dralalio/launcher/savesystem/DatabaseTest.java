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

import app.launcher.ShortcutDao;
import app.launcher.ShortcutEntity;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // Room refuses queries on the main thread; the jobs run theirs on the IO dispatcher.
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    // The builder AppUtilsKt.databaseBuilder makes for DatabaseLoader, under the same name.
    private Database open() {
        return Room.databaseBuilder(context, Database.class, "DataBase").build();
    }

    @Test
    public void freshInstallOpensAtTheNewestVersion() throws Exception {
        Database database = open();
        assertEquals(49, (int) onIo(() -> database.getOpenHelper().getWritableDatabase().getVersion()));
        database.close();
    }

    @Test
    public void pinnedShortcutIsReadBackAfterReopening() throws Exception {
        Database first = open();
        ShortcutEntity entity = new ShortcutEntity();
        entity.packageName = "com.example.mail";
        entity.className = "com.example.mail.Inbox";
        entity.userSerial = 0L;
        entity.shortcutId = "compose";
        entity.flags = 0x40;
        entity.iconBytes = new byte[] {1, 2, 3};
        // as PinnedShortcutController.createPinnedShortcut: insert, then read the assigned id back
        int id = onIo(() -> {
            ShortcutDao dao = first.shortcutDao();
            dao.insert(entity);
            return dao.getId(entity.shortcutId);
        });
        first.close();

        Database second = open();
        List<ShortcutEntity> pinned = onIo(() -> second.shortcutDao().getPinnedShortcuts("com.example.mail", "com.example.mail.Inbox", 0L));
        assertEquals(1, pinned.size());
        assertEquals(id, pinned.get(0).id);
        assertArrayEquals(new byte[] {1, 2, 3}, onIo(() -> second.shortcutDao().findById(id)).iconBytes);
        second.close();
    }
}
