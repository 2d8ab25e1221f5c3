package app.launcher;

/** One step of an animator chain: the value it drives its target to, and whether it runs back. */
public final class ChainStep<T> {
    public final T value;
    public final ChainTarget target;
    public final boolean reversed;

    public ChainStep(T value, ChainTarget target, boolean reversed) {
        this.value = value;
        this.target = target;
        this.reversed = reversed;
    }
}
