package app.launcher;

/** Decides whether the media tutorial is due and builds it; the prompt presenter asks it as a PromptSource. */
public interface TutorialInfoProvider extends PromptSource {
    boolean isMediaTutorialEnabled(PromptType type);

    OnboardingStep getTutorialInfo(PromptType type, OnboardingStep.Builder builder);

    @Override
    default boolean shouldShow(PromptType type) {
        return isMediaTutorialEnabled(type);
    }

    @Override
    default OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder) {
        return getTutorialInfo(type, builder);
    }
}
