package app.launcher;

/** Small text and number helpers that Kotlin inlines into its callers. */
public final class TextAndMathHelpers {
    private TextAndMathHelpers() {
    }

    /** A builder that already holds the given parts. */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** The parts' texts joined. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** (end - start) * fraction + base: with base equal to start, the point at fraction from start to end. */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }
}
