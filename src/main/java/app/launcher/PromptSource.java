package app.launcher;

import dralalio.launcher.util.SwitchCaseException;

/**
 * A source of home prompt cards that OnboardingPresenter asks: PromptProvider answers through
 * shouldShow/createPrompt, OnboardingStepProvider through isStepShown/buildStep.
 */
public interface PromptSource {
    default boolean shouldShow(PromptType type) {
        return isStepShown(type);
    }

    default boolean isStepShown(PromptType type) {
        return shouldShow(type);
    }

    default PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        return buildStep(type, (OnboardingStep.Builder) config);
    }

    default OnboardingStep buildStep(PromptType type, OnboardingStep.Builder builder) {
        throw new SwitchCaseException(type);
    }
}
