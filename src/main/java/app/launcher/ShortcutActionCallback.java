/*
 * Supplies one shared callback that accepts five arguments, casts the third to View and the fifth
 * to Bundle, and returns Unit.
 */
package app.launcher;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.functions.Function5;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

// Default action callback; does nothing.
public final class ShortcutActionCallback extends Lambda implements Function5 {
    public static final ShortcutActionCallback INSTANCE = new ShortcutActionCallback();

    public ShortcutActionCallback() {
        // The value 5 is passed on unchanged to Lambda.
        super(5);
    }

    @Override
    public Object invoke(Object component, Object action, Object viewArg, Object item, Object args) {
        // A non-null argument of another type makes this cast throw ClassCastException, while null
        // passes.
        View view = (View) viewArg;
        Bundle bundle = (Bundle) args;
        return Unit.INSTANCE;
    }
}
