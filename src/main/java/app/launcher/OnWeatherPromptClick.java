/*
 * Shared stateless click callback for the weather prompt: it casts the clicked step, reaches the
 * host through its owner and opens the weather info dialog.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OnWeatherPromptClick extends Lambda implements Function2 {
    public static final OnWeatherPromptClick instance = new OnWeatherPromptClick();

    public OnWeatherPromptClick() {
        super(2);
    }

    @Override
    public Object invoke(Object step, Object view) {
        ((OnboardingStep) step).owner.host.weatherSettings.showWeatherInfoDialog();
        return Unit.INSTANCE;
    }
}
