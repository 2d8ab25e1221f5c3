package app.launcher;

/** Decides whether the weather asks for a location and builds its card; the prompt presenter asks it as a PromptSource. */
public interface LocationPromptProvider extends PromptSource {
    boolean shouldPromptLocation(PromptType type);

    OnboardingStep createEnterLocationCard(PromptType type, OnboardingStep.Builder builder);

    @Override
    default boolean shouldShow(PromptType type) {
        return shouldPromptLocation(type);
    }

    @Override
    default OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder) {
        return createEnterLocationCard(type, builder);
    }
}
