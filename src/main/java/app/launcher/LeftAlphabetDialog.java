package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Fills the dialog that explains the alphabet along the left edge (the left-alphabet onboarding card's button). */
public final class LeftAlphabetDialog extends Lambda implements Function1 {
    public static final LeftAlphabetDialog INSTANCE = new LeftAlphabetDialog();

    public LeftAlphabetDialog() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        ContentDialog.Builder builder = (ContentDialog.Builder) o;
        builder.setMessage(R.string.left_alphabet_dialog_message);
        ContentDialog.Builder.setButtons(builder, R.string.button_okay, 0, 0, null, 14);
        return Unit.INSTANCE;
    }
}
