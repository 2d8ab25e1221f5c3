package app.launcher;

import java.nio.charset.Charset;

/** An immutable sequence of bytes whose hash is computed once and kept in hash. */
public abstract class ByteSequence {
    public static final ByteSequence EMPTY = new ArrayByteString(new byte[0]);
    /** 0 until hashCode computed it. */
    public int hash;

    public abstract byte byteAt(int i);

    /** byteAt without the bounds check. */
    public abstract byte internalByteAt(int i);

    public abstract int size();

    /** Continues the hash h over length bytes from offset. */
    public abstract int partialHash(int h, int offset, int length);

    public abstract ByteSequence substring(int begin, int end);

    public abstract String toString(Charset charset);

    public abstract boolean isValidUtf8();

    public abstract void writeTo(ByteSink sink);

    /** The length of [begin, end) after checking it lies within size. */
    public static int checkRange(int begin, int end, int size) {
        int length = end - begin;
        if ((begin | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + begin + ", " + end + ") out of " + size);
        }
        return length;
    }

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            h = partialHash(size, 0, size);
            if (h == 0) h = 1;
            hash = h;
        }
        return h;
    }
}
