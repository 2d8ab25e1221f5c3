package app.launcher;

/** Measurement's switches: whether the feature is supported and whether its app-info change is on. */
public interface FlagSource {
    boolean isSupported();

    boolean isAppInfoModified();
}
