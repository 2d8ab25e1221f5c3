/*
 * Launches the Google search app from a tap, as a new task carrying the tapped view's screen
 * bounds and launch animation, with default options when the view gives none. A short toast
 * reports a missing app or an activity that fails to start.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.R;

/** Opens the Google app, whose start screen is its news feed. */
public final class GoogleFeedHelper {
    private GoogleFeedHelper() {
    }

    public static void openFeed(Context context, View view) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
        // A null launch intent means the package is absent or has no launcher activity.
        if (intent == null) {
            ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
            return;
        }
        AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
        intent.setSourceBounds(view != null ? AppUtilsKt.getScreenBounds(view) : null);
        Bundle options = AnimUtils.INSTANCE.optionsFor(view);
        try {
            context.startActivity(intent, options != null ? options : AnimUtils.INSTANCE.defaultOptions(context));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
        }
    }
}
