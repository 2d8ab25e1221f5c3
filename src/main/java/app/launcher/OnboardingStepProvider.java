package app.launcher;

/** Decides whether an onboarding step is shown and builds it. */
public interface OnboardingStepProvider {
    boolean isStepShown(PromptType type);

    OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder);
}
