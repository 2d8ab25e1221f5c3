package app.launcher;

/** Decides whether the media tutorial is due and builds it. */
public interface TutorialInfoProvider extends DotsVisibilityListener {
    boolean isMediaTutorialEnabled(PromptType type);

    TutorialInfo getTutorialInfo(PromptType type, TutorialInfo.Builder builder);

    @Override
    default boolean shouldShow(PromptType type) {
        return isMediaTutorialEnabled(type);
    }

    @Override
    default PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        return getTutorialInfo(type, new TutorialInfo.Builder(config.component));
    }
}
