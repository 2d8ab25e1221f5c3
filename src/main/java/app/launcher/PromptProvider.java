package app.launcher;

/** Decides whether a home prompt is due and builds it (the update, default-launcher and changelog prompts). */
public interface PromptProvider extends PromptSource {
    boolean shouldShow(PromptType type);

    PromptInfo createPrompt(PromptType type, PromptInfo.Config config);
}
