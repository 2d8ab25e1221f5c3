package app.launcher;

/** Decides whether the media tutorial is due and builds it. */
public interface TutorialInfoProvider {
    boolean isMediaTutorialEnabled(PromptType type);

    TutorialInfo getTutorialInfo(PromptType type, TutorialInfo.Builder builder);
}
