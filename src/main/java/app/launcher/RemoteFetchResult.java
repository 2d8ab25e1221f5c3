package app.launcher;

/** The outcome of a remote config fetch: successful, or the exception it failed with. */
public final class RemoteFetchResult {
    private final Exception exception;

    public RemoteFetchResult(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception exception() {
        return exception;
    }
}
