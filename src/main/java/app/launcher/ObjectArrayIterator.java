/*
 * Walks the array from index 0 to its end, one element per next call; remove keeps Iterator's
 * default.
 */
package app.launcher;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Read-only iterator over an object array. */
public final class ObjectArrayIterator<T> implements Iterator<T> {
    private final T[] array;
    private int index;

    public ObjectArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        // Past the end this throws NoSuchElementException, as the Iterator contract requires.
        if (index >= array.length) throw new NoSuchElementException();
        return array[index++];
    }
}
