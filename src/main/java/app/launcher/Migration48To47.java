package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 48 to 47 that DatabaseLoader lists. */
public final class Migration48To47 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration48To47 INSTANCE = new Migration48To47();

    public Migration48To47() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
