package app.launcher;

import android.view.View;

import dralalio.launcher.shortcut.AddItemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** OK of the pin dialog: a still-valid request is accepted, which pins the item for this launcher. */
public final class AddItemConfirmListener extends Lambda implements Function2<LocationCallback, View, Unit> {
    public final AddItemActivity.ConfirmDialogSetup setup;

    public AddItemConfirmListener(AddItemActivity.ConfirmDialogSetup setup) {
        super(2);
        this.setup = setup;
    }

    @Override
    public Unit invoke(LocationCallback dialog, View view) {
        AddItemActivity activity = setup.activity;
        // isRequestValid finishes the activity itself when the request has expired.
        if (activity.isRequestValid()) {
            activity.pinRequest.accept();
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
