package app.launcher;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The schema step from version 42 to 43 that DatabaseLoader lists; it is the one given the Context. */
public final class Migration42To43 extends Lambda<Unit> implements Function1<SupportSQLiteDatabase, Unit> {
    public final Context context;

    public Migration42To43(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(SupportSQLiteDatabase database) {
        // This step runs no statements; Room checks the schema after it runs.
        return Unit.INSTANCE;
    }
}
