/*
 * A no-argument function; each invoke returns a new ObjectArrayIterator over the same array passed
 * in at construction.
 */
package app.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArrayIteratorFactory extends Lambda implements Function0 {
    public final Object[] entity;

    public ArrayIteratorFactory(java.lang.Object[] entity) {
        super(0);
        this.entity = entity;
    }

    @Override
    public Object invoke() {
        return new ObjectArrayIterator<>(entity);
    }
}
