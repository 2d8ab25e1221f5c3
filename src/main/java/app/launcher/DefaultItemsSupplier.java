package app.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultItemsSupplier extends Lambda implements Function0 {
    public static final DefaultItemsSupplier INSTANCE = new DefaultItemsSupplier();

    public DefaultItemsSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Every call creates a new listener; caching is left to the Lazy.
        return new DefaultListener(null);
    }
}
