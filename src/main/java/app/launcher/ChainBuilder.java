package app.launcher;

import java.util.Collections;
import java.util.List;

/** Builds the steps of an animator chain from its source to its target. */
public final class ChainBuilder {
    private ChainBuilder() {
    }

    public static <T> List<ChainStep<T>> buildChain(ChainSource source, ChainTarget target, float scale, ChainFactory<T> factory, boolean reversed) {
        return Collections.singletonList(new ChainStep<>(factory.apply(source, scale), target, reversed));
    }
}
