/*
 * A Kotlin two-argument function whose second argument is the tapped View. It first switches off
 * the lock-screen workaround preference if that preference is on. Then, if the lock screen
 * accessibility service is not enabled, it opens the system accessibility settings for
 * LockScreenService, animated from the view. It always returns Unit.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.lock_screen.LockScreenService;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LockScreenSettingsLambda extends Lambda implements Function2 {
    public final LockScreenController controller;

    public LockScreenSettingsLambda(LockScreenController lockScreenController) {
        super(2);
        this.controller = lockScreenController;
    }

    @Override
    public Object invoke(Object receiver, Object argument) {
        // The receiver argument is ignored; a second argument that is not a View throws
        // ClassCastException.
        View view = (View) argument;
        LockScreenSettings delegate = this.controller.delegate;
        if (delegate.useLockScreenWorkaround) {
            SharedPreferences.Editor editor = delegate.preferences.edit();
            // Inside this branch the flag is true, so false is written. apply() saves
            // asynchronously, and the in-memory field on delegate is not changed here.
            editor.putBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", !delegate.useLockScreenWorkaround);
            editor.apply();
        }
        // Opens the accessibility settings so the lock screen service can be enabled.
        if (!this.controller.delegate.isAccessibilityServiceEnabled()) {
            Context context = this.controller.delegate.context;
            // The flattened component name identifies this app's LockScreenService to the settings
            // screen through putSettingsFragmentArgs.
            String serviceName = new ComponentName(context, LockScreenService.class).flattenToString();
            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            AppUtilsKt.putSettingsFragmentArgs(intent, serviceName);
            AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
            intent.setSourceBounds(AppUtilsKt.getScreenBounds(view));
            Bundle activityOptions = AnimUtils.optionsFor(view);
            if (activityOptions == null) {
                // Falls back to options built from the context when the view supplies none.
                activityOptions = AnimUtils.defaultOptions(context);
            }
            try {
                context.startActivity(intent, activityOptions);
            } catch (ActivityNotFoundException unused) {
                android.widget.Toast.makeText(context, dralalio.launcher.R.string.error_app_not_available, android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }
        }
        return Unit.INSTANCE;
    }
}
