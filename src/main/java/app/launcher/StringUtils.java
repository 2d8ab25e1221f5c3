package app.launcher;

/** Display forms of labels. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The label on one line: runs of whitespace (e.g. line breaks of a search query) become one space, the ends trimmed. */
    public static String normalizeLabel(String label) {
        return label.trim().replaceAll("\\s+", " ");
    }
}
