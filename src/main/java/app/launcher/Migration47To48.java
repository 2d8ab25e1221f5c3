package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 47 to 48 that DatabaseLoader lists. */
public final class Migration47To48 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration47To48 INSTANCE = new Migration47To48();

    public Migration47To48() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
