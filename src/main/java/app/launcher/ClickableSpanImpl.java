/*
 * A text span that hands the clicked view to the stored function.
 */
package app.launcher;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function1;

/** A span that runs its action with the clicked view. */
public final class ClickableSpanImpl extends ClickableSpan {
    public final Function1 onClick;
    public final Context context;

    public ClickableSpanImpl(Function1 onClick, Context context) {
        this.onClick = onClick;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The raw Function1 receives the clicked View, and whatever it returns is dropped.
        onClick.invoke(widget);
    }
}
