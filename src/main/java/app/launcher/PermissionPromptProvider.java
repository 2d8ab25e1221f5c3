package app.launcher;

/** Decides whether the calendar permission is to be asked for and builds its prompt. */
public interface PermissionPromptProvider extends PromptSource {
    boolean shouldAskCalendarPermission(PromptType type);

    PermissionPrompt createPermissionPrompt(PromptType type, PermissionPrompt.Config config);

    @Override
    default boolean shouldShow(PromptType type) {
        return shouldAskCalendarPermission(type);
    }

    @Override
    default PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        return createPermissionPrompt(type, new PermissionPrompt.Config(config.component));
    }
}
