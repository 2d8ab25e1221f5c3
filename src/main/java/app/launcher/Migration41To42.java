package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 41 to 42 that DatabaseLoader lists. */
public final class Migration41To42 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration41To42 INSTANCE = new Migration41To42();

    public Migration41To42() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
