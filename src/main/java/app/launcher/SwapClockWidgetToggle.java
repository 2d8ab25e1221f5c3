package app.launcher;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SwapClockWidgetToggle extends Lambda implements Function2 {
    public final HomeScreenView owner;

    public SwapClockWidgetToggle(HomeScreenView owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Arguments of the wrong type throw ClassCastException even though neither value is used.
        InvokeArgs invokeArgs = (InvokeArgs) p1;
        View view = (View) p2;
        SharedPreferences.Editor editor = this.owner.context.preferences.edit();
        // The new value comes from owner.swapClockWithWidget, not the stored preference, so the toggle
        // relies on that field being current.
        editor.putBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", !this.owner.getSwapClockWithWidget());
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
        return Unit.INSTANCE;
    }
}
