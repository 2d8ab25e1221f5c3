package app.launcher;

/** The step factory that chain chains use unless told otherwise: the source scaled. */
public final class ChainDefaults {
    public static final ChainFactory<Object> DEFAULT = ScalarMultiplier.INSTANCE;

    private ChainDefaults() {
    }
}
