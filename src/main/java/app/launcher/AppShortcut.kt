package app.launcher

/** The app-shortcut part the DI module registers; no caller reads a member of it (app items are EditableDetailsItem). */
class AppShortcut
