package app.launcher;

/** The step factory that backoff chains use unless told otherwise: the source scaled. */
public final class BackoffDefaults {
    public static final ChainFactory<Object> DEFAULT = ScalarMultiplier.INSTANCE;

    private BackoffDefaults() {
    }
}
