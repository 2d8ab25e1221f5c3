/*
 * Click callback for the hide-apps prompt that starts app-list optimizing through the host of the
 * builder it was made with, ignoring both arguments.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnHideAppsClick extends Lambda implements Function2 {

    public final OnboardingStep.Builder builder;

    public OnHideAppsClick(OnboardingStep.Builder builder) {
        super(2);
        this.builder = builder;
    }

    @Override
    public Object invoke(Object step, Object view) {
        this.builder.host.hiddenApps.startOptimizing();
        return Unit.INSTANCE;
    }
}
