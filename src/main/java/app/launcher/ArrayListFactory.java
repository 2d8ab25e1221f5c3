package app.launcher;

/**
 * Each invoke returns a new iterator over the same array.
 */
public final class ArrayListFactory extends BaseLambda implements Producer {
    public final Object[] entity;

    public ArrayListFactory(java.lang.Object[] entity) {
        super(0);
        this.entity = entity;
    }

    @Override
    public Object invoke() {
        return new ObjectArrayIterator<>(entity);
    }
}
