package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Fills the dialog that explains where the settings are (the settings onboarding card's button). */
public final class SettingsDialog extends Lambda implements Function1 {
    public static final SettingsDialog INSTANCE = new SettingsDialog();

    public SettingsDialog() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        ContentDialog.Builder builder = (ContentDialog.Builder) o;
        builder.setMessage(R.string.settings_dialog_message);
        ContentDialog.Builder.setButtons(builder, R.string.button_okay, 0, 0, null, 14);
        return Unit.INSTANCE;
    }
}
