package app.launcher;

/** Decides whether the weather asks for a location and builds its card. */
public interface LocationPromptProvider {
    boolean shouldPromptLocation(PromptType type);

    PromptCard createEnterLocationCard(PromptType type, PromptCard.Builder builder);
}
