package app.launcher;

/** What ShortcutSyncer compares of a stored and a system shortcut: package, id, user serial and flags. */
public interface ShortcutResult {
    String packageName();

    String id();

    long userId();

    int flags();
}
