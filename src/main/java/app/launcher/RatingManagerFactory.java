/*
 * Builds a RatingManager from a ComponentRegistry: invoke casts its first argument to the registry
 * and fetches the settings, context, preferences and remote config by their Kotlin classes,
 * passing null for both other lookup arguments; the second argument is never read.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class RatingManagerFactory extends Lambda implements Function2 {
    public static final RatingManagerFactory INSTANCE = new RatingManagerFactory();

    public RatingManagerFactory() {
        // Arity 2 matches the two arguments invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        ComponentRegistry registry = (ComponentRegistry) scope;
        return new RatingManager((BackgroundColorSettings) registry.get(Reflection.getOrCreateKotlinClass(BackgroundColorSettings.class), null, null),
            (Context) registry.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
                (SharedPreferences) registry.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null),
                (RemoteConfig) registry.get(Reflection.getOrCreateKotlinClass(RemoteConfig.class), null, null));
    }
}
