package app.launcher;

/** Where a notification came from. */
public class Source {
}
