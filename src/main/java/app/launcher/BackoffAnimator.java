package app.launcher;

import java.util.List;

/** A chain animator of the backoff kind. */
public final class BackoffAnimator extends ChainAnimator {
    public BackoffAnimator(List<? extends ChainStep<?>> steps) {
        super(steps);
    }
}
