package app.launcher;

import java.util.List;

/** A chain animator of the fling kind. */
public final class FlingAnimator extends ChainAnimator {
    public FlingAnimator(List<? extends ChainStep<?>> steps) {
        super(steps);
    }
}
