package app.launcher;

import java.util.List;

/** An animator that runs the steps of a chain. */
public class ChainAnimator {
    public final List<? extends ChainStep<?>> steps;

    public ChainAnimator(List<? extends ChainStep<?>> steps) {
        this.steps = steps;
    }
}
