package app.launcher;

import java.util.List;

/** A chain animator of the spring kind. */
public final class SpringAnimator extends ChainAnimator {
    public SpringAnimator(List<? extends ChainStep<?>> steps) {
        super(steps);
    }
}
