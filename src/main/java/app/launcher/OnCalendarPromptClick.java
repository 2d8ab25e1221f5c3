/*
 * Click callback for the calendar prompt card: it casts the clicked step, follows its owner to the
 * host and opens the at-a-glance calendar dialog.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnCalendarPromptClick extends Lambda implements Function2 {
    public static final OnCalendarPromptClick instance = new OnCalendarPromptClick();

    public OnCalendarPromptClick() {
        super(2);
    }

    @Override
    public Object invoke(Object step, Object view) {
        ((OnboardingStep) step).owner.host.calendarEvents.showAtAGlanceDialog();
        return Unit.INSTANCE;
    }
}
