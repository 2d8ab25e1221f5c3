package app.launcher;

/** Decides whether a promotion card goes with an onboarding step and builds it. */
public interface PromotionProvider {
    boolean isPromotionVisible(OnboardingStep step);

    PromotionCard createPromotionCard(OnboardingStep step, PromotionCard.Builder builder);
}
