/*
 * Confirms a request from the launching intent to pin a shortcut or app widget. onCreate keeps the
 * request only if its type is one of those two, and otherwise shows an error and finishes. It then
 * shows a confirmation dialog whose message, buttons and preview are filled in by
 * ConfirmDialogSetup. The stored pinRequest is shared by onCreate, isRequestValid and the dialog
 * setup, and the current dialog is dismissed when the activity is destroyed.
 */
package dralalio.launcher.shortcut;

import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.launcher.AddItemConfirmListener;
import app.launcher.AddItemDismissListener;
import app.launcher.AppUtilsKt;
import app.launcher.BaseActivity;
import app.launcher.ContentDialog;
import app.launcher.ShortcutPreviewBinder;
import app.launcher.WidgetPreviewBinder;

import dralalio.launcher.R;
import dralalio.launcher.dialog.DialogManager;
import dralalio.launcher.util.SwitchCaseException;
import dralalio.launcher.widget.WidgetManager;

import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddItemActivity extends BaseActivity implements WidgetManager.Host {
    public ViewGroup rootView;
    public boolean active = true;
    public Bundle savedState;
    /**
     * Non-null once onCreate returns normally; isRequestValid and ConfirmDialogSetup dereference
     * it without a null check.
     */
    public LauncherApps.PinItemRequest pinRequest;
    /**
     * Defaults to false, so pausing leaves the activity open until this is set.
     */
    public boolean finishOnPause;

    /** Its own dialog state (home 1, settings 2, stream 3): the pin dialog shows only here. */
    @Override
    public int getState() {
        return 4;
    }

    @Override
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    @Override
    public int getWindowMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The extra is read as a plain Parcelable and type-checked, so a missing or foreign extra
        // becomes null instead of throwing ClassCastException.
        Parcelable extra = getIntent().getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        LauncherApps.PinItemRequest pinRequest = extra instanceof LauncherApps.PinItemRequest
                ? (LauncherApps.PinItemRequest) extra : null;
        // Any request type other than shortcut or app widget is turned into null here, so it takes
        // the error path below instead of reaching the dialog.
        this.pinRequest = (pinRequest != null && CollectionsKt.listOf(new Integer[]{
            LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT,
            LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET
        }).contains(pinRequest.getRequestType())) ? pinRequest : null;

        // Returns before any layout is set, which leaves rootView null.
        if (this.pinRequest == null) {
            AppUtilsKt.showErrorToast$default(new RuntimeException("Pin item request null"), this, null, 2);
            finish();
            return;
        }

        // The theme is applied before setContentView so the inflated layout resolves its
        // attributes against it.
        setTheme(component.themeSettings.getDarkMode() ? R.style.DetailsTheme_Black : R.style.DetailsTheme);
        setContentView(R.layout.add_item_activity);
        rootView = findViewById(R.id.root_view);
        // Preset to this activity's state: the home behind the translucent window would show it first otherwise.
        ContentDialog dialog = new ContentDialog(this, true, new ConfirmDialogSetup(this));
        dialog.setState(getState());
        component.dialogManager.show(dialog, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes whatever dialog is current so it does not outlive the activity.
        component.dialogManager.dismissCurrent(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (finishOnPause) {
            finish();
        }
    }

    @Override
    public boolean isRequestValid() {
        // An invalid request ends the activity and reports false, so callers must stop instead of
        // acting on the request.
        if (!pinRequest.isValid()) {
            AppUtilsKt.showErrorToast$default(new RuntimeException("Pin request invalid"), this, null, 2);
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public ViewGroup getRootView() {
        // Throws NullPointerException if called before onCreate set the view, or after onCreate
        // returned early on a rejected request.
        return Objects.requireNonNull(rootView);
    }

    /** Fills the confirmation dialog with the preview matching the pending pin request. */
    public static final class ConfirmDialogSetup extends Lambda implements Function1 {
        public final AddItemActivity activity;

        public ConfirmDialogSetup(AddItemActivity activity) {
            super(1);
            this.activity = activity;
        }

        @Override
        public Object invoke(Object arg) {
            ContentDialog.Builder builder = (ContentDialog.Builder) arg;
            builder.setMessage(R.string.app_options_add_to_home_screen);
            ContentDialog.Builder.setButtons(builder, R.string.button_okay, 0, 0, new AddItemConfirmListener(this), 6);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.setOnDialogClosed(new AddItemDismissListener(this));

            // Both the layout and the binder follow the request type, and the default branch
            // throws for any other type.
            switch (activity.pinRequest.getRequestType()) {
                case LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT:
                    builder.layoutRes = R.layout.dialog_content_shortcut_preview;
                    builder.contentListener = new ShortcutPreviewBinder(this);
                    break;
                case LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET:
                    builder.layoutRes = R.layout.dialog_content_widget_preview;
                    builder.contentListener = new WidgetPreviewBinder(this);
                    break;
                default:
                    throw new SwitchCaseException(activity.pinRequest.getRequestType());
            }

            return Unit.INSTANCE;
        }
    }
}
