package app.launcher;

/** Makes the value of a chain step from the chain's source and its scale. */
public interface ChainFactory<T> {
    T apply(Operand left, float right);
}
