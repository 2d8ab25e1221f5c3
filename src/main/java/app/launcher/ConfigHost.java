package app.launcher;

/** A configuration that keeps the status of its last fetch (FetchResultHandler writes it). */
public abstract class ConfigHost {
    public final PrefsHolder statusStore;

    protected ConfigHost(PrefsHolder statusStore) {
        this.statusStore = statusStore;
    }
}
