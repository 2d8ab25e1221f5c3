/*
 * Closes the activity held by a weak reference: a settings activity is finished, any other
 * launcher activity gets closeAll, and a cleared reference does nothing.
 */
package app.launcher;

import dralalio.launcher.settings.SettingsActivity;

import java.lang.ref.WeakReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloseActivityAction extends Lambda implements Function1 {
    public static final CloseActivityAction INSTANCE = new CloseActivityAction();

    public CloseActivityAction() {
        super(1);
    }

    @Override
    public Object invoke(Object reference) {
        // The reference may already be cleared; get() then returns null, which both instanceof
        // tests reject.
        BaseLauncherActivity activity = (BaseLauncherActivity) ((WeakReference) reference).get();
        if (activity instanceof SettingsActivity)
            activity.finish();
        else if (activity instanceof BaseLauncherActivity)
            activity.closeAll();
        return Unit.INSTANCE;
    }
}
