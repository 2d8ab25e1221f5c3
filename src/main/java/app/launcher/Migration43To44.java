package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 43 to 44 that DatabaseLoader lists. */
public final class Migration43To44 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration43To44 INSTANCE = new Migration43To44();

    public Migration43To44() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
