/*
 * Fills a dialog builder warning that notifications may not be arriving. It sets the message, a
 * checkbox text naming the help site and asking for a restart in parentheses on a second line, a
 * link button opening a page chosen by device maker, and a cancel button with no action.
 */
package app.launcher;

import android.os.Build;

import dralalio.launcher.R;

import java.util.Locale;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotificationsBrokenDialogAction extends Lambda implements Function1 {
    public final LockScreenSettings owner;

    public NotificationsBrokenDialogAction(LockScreenSettings owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        ContentDialog.Builder builder = (ContentDialog.Builder) o;
        builder.setMessage(R.string.accessibility_service_broken_title);
        // Only makers in this list get a page of their own; any maker not listed falls back to the
        // general page.
        String[] manufacturers = {"huawei", "samsung", "oneplus", "xiaomi", "meizu", "asus", "wiko", "lenovo", "oppo", "nokia",
                "sony", "google", "htc"};
        // Locale.ROOT keeps the lowercasing independent of the device language, so the match
        // against the lowercase list does not change with locale rules.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String url = "https://dontkillmyapp.com/"
                + (!ArraysKt.contains(manufacturers, manufacturer) ? "general" : manufacturer);
        String appName = this.owner.context.getString(R.string.app_name_untranslated);
        builder.checkBoxText = new StringBuilder()
                .append(this.owner.context.getString(R.string.dialog_notifications_broken_text_link,
                        "dontkillmyapp.com", appName)).append('\n').append('(')
                .append(this.owner.context.getString(R.string.dialog_notifications_broken_text_restart))
                .append(')');

        // The checkbox starts unticked every time the dialog is built.
        builder.checkBoxChecked = false;
        ContentDialog.Builder.setButtons(builder, R.string.dialog_notifications_broken_button_link, 0, 0, new OpenLinkAction(url), 6);
        builder.setNegativeButton(R.string.button_cancel, null);
        return Unit.INSTANCE;
    }
}
