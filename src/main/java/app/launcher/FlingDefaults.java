package app.launcher;

/** The step factory that fling chains use unless told otherwise: the source scaled. */
public final class FlingDefaults {
    public static final ChainFactory<Object> DEFAULT = ScalarMultiplier.INSTANCE;

    private FlingDefaults() {
    }
}
