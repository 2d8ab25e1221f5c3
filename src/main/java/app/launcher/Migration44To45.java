package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 44 to 45 that DatabaseLoader lists. */
public final class Migration44To45 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration44To45 INSTANCE = new Migration44To45();

    public Migration44To45() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
