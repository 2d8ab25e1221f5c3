/*
 * Fills the pin dialog's content view with the preview image and label of the widget that the
 * activity's pin request carries. The dialog calls invoke with its presenter and content view, and
 * the binder reads the request through the setup's activity each time.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dralalio.launcher.R;
import dralalio.launcher.shortcut.AddItemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Shows the requested widget's preview (else its icon) and label in the pin dialog. */
public final class WidgetPreviewBinder extends Lambda<Unit> implements Function2<ContentDialogPresenter, View, Unit> {
    public final AddItemActivity.ConfirmDialogSetup setup;

    public WidgetPreviewBinder(AddItemActivity.ConfirmDialogSetup setup) {
        // Arity 2 matches the two parameters of Function2.
        super(2);
        this.setup = setup;
    }

    @Override
    public Unit invoke(ContentDialogPresenter dialog, View content) {
        AddItemActivity activity = setup.activity;
        // Null when the request is not for a widget; the view is then left as it is.
        AppWidgetProviderInfo info = activity.pinRequest.getAppWidgetProviderInfo(activity);
        if (info != null) {
            // Loading at the screen's density gives drawables scaled for this display.
            int density = activity.getResources().getDisplayMetrics().densityDpi;
            // Null when the provider has no preview, so its icon is shown instead.
            Drawable preview = info.loadPreviewImage(activity, density);
            ((ImageView) content.findViewById(R.id.icon_image_view)).setImageDrawable(preview != null ? preview : info.loadIcon(activity, density));
            ((TextView) content.findViewById(R.id.header_text_view)).setText(info.loadLabel(activity.getPackageManager()));
        }
        return Unit.INSTANCE;
    }
}
