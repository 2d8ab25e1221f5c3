package dralalio.launcher.savesystem;

import androidx.room.RoomDatabase;

import app.launcher.ShortcutDao;
import app.launcher.ShortcutEntity;

/** The program's Room database, opened by DatabaseLoader at its newest version, 49. */
@androidx.room.Database(entities = {ShortcutEntity.class}, version = 49, exportSchema = false)
public abstract class Database extends RoomDatabase {
    public abstract ShortcutDao shortcutDao();
}
