package app.launcher;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;

/** An onboarding card (OnboardingManager builds them); its owner is the [Builder] it was built for. */
public final class OnboardingStep extends PromptInfo {
    public final Builder owner;

    public OnboardingStep(Builder owner, int titleRes, CharSequence title, int buttonRes, CharSequence buttonText,
            int iconRes, Drawable icon, int flags, Function2 onClick, int defaults) {
        super(owner, titleRes, title, buttonRes, buttonText, iconRes, icon, flags, onClick, defaults);
        this.owner = owner;
    }

    /** The request an onboarding card is built for; its host is the component the card's button acts through. */
    public static final class Builder extends PromptInfo.Config {
        public final AppComponent host;

        public Builder(AppComponent host) {
            super(host);
            this.host = host;
        }
    }
}
