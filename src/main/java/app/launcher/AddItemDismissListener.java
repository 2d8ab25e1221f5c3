package app.launcher;

import dralalio.launcher.shortcut.AddItemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Closing the pin dialog in any way ends the activity; a cancelled request adds nothing. */
public final class AddItemDismissListener extends Lambda<Unit> implements Function2<ContentDialogPresenter, DialogResult, Unit> {
    public final AddItemActivity.ConfirmDialogSetup setup;

    public AddItemDismissListener(AddItemActivity.ConfirmDialogSetup setup) {
        super(2);
        this.setup = setup;
    }

    @Override
    public Unit invoke(ContentDialogPresenter dialog, DialogResult result) {
        if (!setup.activity.isFinishing()) setup.activity.finish();
        return Unit.INSTANCE;
    }
}
