/*
 * Two-argument Kotlin callback for a toggle. It stores the checked flag under the hybrid-mode font
 * preference key and then restarts the app through the font manager. The first argument is cast
 * but not used.
 */
package app.launcher;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Function that do save hybrid mode setting.
 */
public final class HybridModeSaver extends Lambda implements Function2 {
    public final FontSettingsOwner owner;

    public HybridModeSaver(final FontSettingsOwner owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object source, final Object isChecked) {
        final InvokeArgs args = (InvokeArgs) source;
        final boolean checked = (Boolean) isChecked;
        final FontManager manager = owner.holder.parent.fontManager;
        final SharedPreferences preferences = manager.preferences;
        // If the manager needs a process restart, commit writes synchronously, so the value is
        // stored before restartApp runs. Otherwise apply writes in the background.
        final boolean isCommit = manager.requiresProcessRestart();
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dralalio.launcher.key.CUSTOM_FONT_USE_HYBRID_MODE", checked);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        manager.restartApp();
        return Unit.INSTANCE;
    }
}
