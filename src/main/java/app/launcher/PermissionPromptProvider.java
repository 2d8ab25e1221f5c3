package app.launcher;

/** Decides whether the calendar permission is to be asked for and builds its prompt; the prompt presenter asks it as a DotsVisibilityListener. */
public interface PermissionPromptProvider extends DotsVisibilityListener {
    boolean shouldAskCalendarPermission(PromptType type);

    PermissionPrompt createPermissionPrompt(PromptType type, PermissionPrompt.WidgetUpdaterCompanion companion);

    @Override
    default boolean shouldShow(PromptType type) {
        return shouldAskCalendarPermission(type);
    }

    @Override
    default PromptInfo createPrompt(PromptType type, PromptInfo.Config config) {
        return createPermissionPrompt(type, (PermissionPrompt.WidgetUpdaterCompanion) config);
    }
}
