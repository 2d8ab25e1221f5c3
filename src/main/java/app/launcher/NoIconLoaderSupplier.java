package app.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoIconLoaderSupplier extends Lambda implements Function0 {
    public static final NoIconLoaderSupplier INSTANCE = new NoIconLoaderSupplier();

    public NoIconLoaderSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Every call creates a new loader; caching is left to the Lazy.
        return new NoIconLoader(null);
    }
}
