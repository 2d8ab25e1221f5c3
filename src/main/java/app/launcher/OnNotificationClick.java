/*
 * Click callback for the notification prompt that requests notification access through the
 * builder's host; both arguments are ignored and no onboarding flag changes.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnNotificationClick extends Lambda implements Function2 {

    public final OnboardingStep.Builder builder;

    public OnNotificationClick(OnboardingStep.Builder builder) {
        super(2);
        this.builder = builder;
    }

    @Override
    public Object invoke(Object step, Object view) {
        this.builder.host.notificationAccess.request();
        return Unit.INSTANCE;
    }
}
