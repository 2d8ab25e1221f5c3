/*
 * Fills a ContentDialog.Builder for the gesture navigation dialog. It sets a title-resource
 * message, an unchecked checkbox, a "more" button routed to GestureMoreAction's singleton, and a
 * cancel button. One shared instance serves all callers.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GestureNavigationDialogAction extends Lambda implements Function1 {
    public static final GestureNavigationDialogAction instance = new GestureNavigationDialogAction();

    public GestureNavigationDialogAction() {
        // The arity is 1 because invoke takes the builder as its only argument.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        ContentDialog.Builder builder = (ContentDialog.Builder) o;
        builder.setMessage(R.string.dialog_gesture_navigation_title);
        ContentDialog.Builder.setCheckBox(builder, R.string.dialog_gesture_navigation_message, false, 2);
        ContentDialog.Builder.setButtons(builder, R.string.button_more, 0, 0, GestureMoreAction.instance, 6);
        builder.setNegativeButton(R.string.button_cancel, null);
        return Unit.INSTANCE;
    }
}
