/*
 * Fills the pin dialog's content view from the shortcut in the activity's pending pin request. It
 * works as a two-argument function object that the dialog calls with itself and its content view.
 * The icon comes from LauncherApps and the label is the shortcut's short label.
 */
package app.launcher;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dralalio.launcher.R;
import dralalio.launcher.shortcut.AddItemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Shows the requested shortcut's icon and label in the pin dialog. */
public final class ShortcutPreviewBinder extends Lambda<Unit> implements Function2<ContentDialogPresenter, View, Unit> {
    public final AddItemActivity.ConfirmDialogSetup setup;

    public ShortcutPreviewBinder(AddItemActivity.ConfirmDialogSetup setup) {
        super(2);
        this.setup = setup;
    }

    @Override
    public Unit invoke(ContentDialogPresenter dialog, View content) {
        AddItemActivity activity = setup.activity;
        ShortcutInfo info = activity.pinRequest.getShortcutInfo();
        // A widget pin request carries no shortcut info; the views then keep whatever the layout
        // set.
        if (info != null) {
            LauncherApps launcherApps = activity.getSystemService(LauncherApps.class);
            // Requests the icon at the screen's density, so the drawable is sized for this
            // display.
            int density = activity.getResources().getDisplayMetrics().densityDpi;
            ((ImageView) content.findViewById(R.id.icon_image_view)).setImageDrawable(launcherApps.getShortcutIconDrawable(info, density));
            ((TextView) content.findViewById(R.id.header_text_view)).setText(info.getShortLabel());
        }
        return Unit.INSTANCE;
    }
}
