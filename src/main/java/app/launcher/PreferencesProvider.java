/*
 * Resolves preferences through a component registry: invoke fetches the registered Context and
 * returns its default SharedPreferences, so one shared INSTANCE serves every lookup.
 */
package app.launcher;

import android.content.Context;
import android.preference.PreferenceManager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/** The definition of the SharedPreferences that the program reads under "dralalio.launcher.key.*" keys. */
public final class PreferencesProvider extends Lambda implements Function2 {
    public static final PreferencesProvider INSTANCE = new PreferencesProvider();

    public PreferencesProvider() {
        super(2);
    }

    @Override
    public Object invoke(Object registry, Object resolveContext) {
        // Only the registry argument is read; a first argument that is not a ComponentRegistry
        // throws ClassCastException.
        Context context = (Context) ((ComponentRegistry) registry).get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
