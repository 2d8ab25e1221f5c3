package app.launcher;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

/** A Room migration from one schema version to another that runs the given step on the database. */
public final class MigrationStep extends Migration {
    public final Function1<SupportSQLiteDatabase, ?> step;

    public MigrationStep(int startVersion, int endVersion, Function1<SupportSQLiteDatabase, ?> step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        step.invoke(database);
    }
}
