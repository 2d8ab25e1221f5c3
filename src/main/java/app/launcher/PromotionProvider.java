package app.launcher;

/** Decides whether a promotion card goes with an onboarding step and builds it. */
public interface PromotionProvider extends PromptSource {
    boolean isPromotionVisible(PromptType step);

    PromptInfo createPromotionCard(PromptType step, PromptInfo.Config builder);

    @Override
    default boolean shouldShow(PromptType type) {
        return isPromotionVisible(type);
    }

    @Override
    default PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        return createPromotionCard(type, config);
    }
}
