package app.launcher;

/** An entry shown with a title and, under it, a subtitle; either may be missing. */
public interface LabeledEntry {
    CharSequence getTitle();

    CharSequence getSubtitle();
}
