package app.launcher;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 45 to 46 that DatabaseLoader lists. */
public final class Migration45To46 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public static final Migration45To46 INSTANCE = new Migration45To46();

    public Migration45To46() {
        super(1);
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
