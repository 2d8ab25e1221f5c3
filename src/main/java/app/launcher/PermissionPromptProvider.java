package app.launcher;

/** Decides whether the calendar permission is to be asked for and builds its prompt. */
public interface PermissionPromptProvider {
    boolean shouldAskCalendarPermission(PromptType type);

    PermissionPrompt createPermissionPrompt(PromptType type, PermissionPrompt.WidgetUpdaterCompanion companion);
}
