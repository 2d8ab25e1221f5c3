/*
 * Builds the app's Room database inside a Kotlin suspend lambda. invokeSuspend gets a builder for
 * Database stored under the name "DataBase", registers schema version steps (both upgrades and
 * downgrades), builds the database and returns it wrapped in a DatabaseRepository. create and
 * invoke each make a fresh instance holding the same context, so every run starts from new lambda
 * state.
 */
package app.launcher;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import dralalio.launcher.savesystem.Database;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DatabaseLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public DatabaseLoader(Context context, Continuation completion) {
        // Arity 2 matches Function2; completion is the continuation that receives the lambda's
        // result.
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation<Unit>
    create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DatabaseLoader(context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Continuation continuation = (Continuation) completion;
        // The scope argument is ignored. A new instance bound to the caller's continuation runs
        // the body directly with Unit.
        return new DatabaseLoader(context, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // If the resumed value is a failure result, its exception is rethrown before any work
        // starts.
        ResultKt.throwOnFailure(object);
        RoomDatabase.Builder<Database> builder = AppUtilsKt.databaseBuilder(
            this.context, Database.class, "DataBase");
        // Schema version steps, downgrades included
        Migration[] migrations = {
            new MigrationStep(40, 41, Migration40To41.INSTANCE),
            new MigrationStep(41, 42, Migration41To42.INSTANCE),
            new MigrationStep(42, 43, new Migration42To43(context)),
            new MigrationStep(43, 44, Migration43To44.INSTANCE),
            new MigrationStep(44, 45, Migration44To45.INSTANCE),
            new MigrationStep(45, 46, Migration45To46.INSTANCE),
            new MigrationStep(46, 47, Migration46To47.INSTANCE),
            new MigrationStep(47, 48, Migration47To48.INSTANCE),
            new MigrationStep(48, 47, Migration48To47.INSTANCE),
            new MigrationStep(48, 49, Migration48To49.INSTANCE),
            new MigrationStep(49, 48, Migration49To48.INSTANCE),
            new MigrationStep(50, 49, Migration50To49.INSTANCE),
        };
        // When the stored version differs from the current one, Room chains these steps to reach
        // it. Only the 42 to 43 step is given the context.
        builder.addMigrations(migrations);
        // The lambda's result is the repository, not the raw database.
        return new DatabaseRepository(builder.build());

    }
}
