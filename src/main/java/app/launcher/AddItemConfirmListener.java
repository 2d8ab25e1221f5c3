package app.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.shortcut.AddItemActivity;
import dralalio.launcher.widget.WidgetManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** OK of the pin dialog: a still-valid request is accepted, which pins the item for this launcher (a widget with a bound id, put on home). */
public final class AddItemConfirmListener extends Lambda<Unit> implements Function2<ContentDialogPresenter, View, Unit> {
    public final AddItemActivity.ConfirmDialogSetup setup;

    public AddItemConfirmListener(AddItemActivity.ConfirmDialogSetup setup) {
        super(2);
        this.setup = setup;
    }

    @Override
    public Unit invoke(ContentDialogPresenter dialog, View view) {
        AddItemActivity activity = setup.activity;
        // isRequestValid finishes the activity itself when the request has expired.
        if (activity.isRequestValid()) {
            LauncherApps.PinItemRequest request = activity.pinRequest;
            Bundle options = null;
            // A widget is accepted with an id this launcher's host allocated and bound to its provider.
            if (request.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET) {
                WidgetManager widgets = activity.getAppComponent().widgetManager;
                AppWidgetProviderInfo info = request.getAppWidgetProviderInfo(activity);
                int id = widgets.getAppWidgetHost().allocateAppWidgetId();
                if (!widgets.getAppWidgetManager().bindAppWidgetIdIfAllowed(id, info.getProfile(), info.provider, null)) {
                    widgets.getAppWidgetHost().deleteAppWidgetId(id);
                    activity.finish();
                    return Unit.INSTANCE;
                }
                options = new Bundle();
                options.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                widgets.place(info, id);
            }
            request.accept(options);
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
