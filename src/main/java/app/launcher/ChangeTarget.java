package app.launcher;

/** What AppUtilsKt.applyChanges notifies of changed items. */
public interface ChangeTarget {
}
