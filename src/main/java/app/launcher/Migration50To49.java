package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 50 to 49 that DatabaseLoader lists. */
public final class Migration50To49 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration50To49 INSTANCE = new Migration50To49();

    public Migration50To49() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
