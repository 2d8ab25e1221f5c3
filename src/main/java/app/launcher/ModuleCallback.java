package app.launcher;

import java.util.concurrent.CompletableFuture;

/** The outcome of a call to a bound service: its result or its failure. */
public final class ModuleCallback<T> extends CompletableFuture<T> {
    public void setResult(T result) {
        complete(result);
    }

    public void setException(Exception e) {
        completeExceptionally(e);
    }
}
