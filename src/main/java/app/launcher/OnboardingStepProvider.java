package app.launcher;

/** Decides whether an onboarding step is shown and builds it. */
public interface OnboardingStepProvider extends PromptSource {
    boolean isStepShown(PromptType type);

    OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder);
}
