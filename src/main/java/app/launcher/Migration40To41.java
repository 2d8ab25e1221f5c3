package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 40 to 41 that DatabaseLoader lists. */
public final class Migration40To41 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration40To41 INSTANCE = new Migration40To41();

    public Migration40To41() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
