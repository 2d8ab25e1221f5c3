package app.launcher;

import dralalio.launcher.savesystem.Database;

/** What DatabaseLoader hands back: the opened database. */
public final class DatabaseRepository {
    public final Database database;

    public DatabaseRepository(Database database) {
        this.database = database;
    }
}
