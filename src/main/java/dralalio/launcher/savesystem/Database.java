package dralalio.launcher.savesystem;

import androidx.room.RoomDatabase;

import app.launcher.AppDao;
import app.launcher.Entry;
import app.launcher.EntryDescriptor;
import app.launcher.EntryStore;
import app.launcher.LaunchRecord;
import app.launcher.LookupResult;
import app.launcher.ShortcutDao;
import app.launcher.ShortcutEntity;
import app.launcher.UsageDao;

/** The program's Room database, opened by DatabaseLoader at its newest version, 49. */
@androidx.room.Database(entities = {ShortcutEntity.class, LookupResult.class, LaunchRecord.class, Entry.class, EntryDescriptor.class}, version = 49, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public abstract ShortcutDao shortcutDao();

    public abstract AppDao dao();

    public abstract UsageDao usage();

    /** The profiles and their items. */
    public abstract EntryStore getStore();
}
