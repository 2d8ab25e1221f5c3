/*
 * Views a run of a shared byte array as a byte string: index i maps to bytes[offset + i], so
 * offset 4 and i 2 read bytes[6].
 */
package app.launcher;

/** A part of a byte array, sharing the array. */
public final class ByteSlice extends ArrayByteString {
    public final int offset;
    public final int length;

    public ByteSlice(byte[] bytes, int offset, int length) {
        super(bytes);
        checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int i) {
        checkRange(i, i + 1, length);
        return bytes[offset + i];
    }

    @Override
    public byte internalByteAt(int i) {
        // Unlike byteAt, this makes no range check, so callers must keep i below size().
        return bytes[offset + i];
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}
