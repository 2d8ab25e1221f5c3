/*
 * An immutable view over a byte array that implements ByteSequence by indexing into `bytes` from
 * the base position returned by getOffset(), which is 0 here. Every read, including substring,
 * string decoding, UTF-8 checking, writing and equality, adds that offset, so a sequence that
 * starts inside a larger array can reuse the same code. Equality compares sizes, then cached
 * hashes, then bytes.
 */
package app.launcher;

import com.google.android.gms.internal.measurement.zzhi;

import java.nio.charset.Charset;
import java.util.Objects;

public class ArrayByteString extends ByteSequence {
    /**
     * Held by reference and not copied, so later writes into the caller's array change this
     * sequence's contents.
     */
    public final byte[] bytes;

    public ArrayByteString(byte[] bytes) {
        super();
        Objects.requireNonNull(bytes);
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final int partialHash(int h, int offset, int length) {
        byte[] array = this.bytes;
        // The loop runs over the absolute indices start+offset up to start+offset+length,
        // exclusive.
        int start = getOffset();
        // Polynomial hash over length bytes from position offset, with signed bytes. Starting at 1 with
        // bytes {1, 2}: 1*31+1 = 32, then 32*31+2 = 994.
        for (int index = start + offset; index < start + offset + length; index++) {
            h = (h * 31) + array[index];
        }
        return h;
    }

    /**
     * Base index in `bytes` where this sequence starts; every method adds it before indexing.
     */
    public int getOffset() {
        return 0;
    }

    @Override
    public final ByteSequence substring(int i, int i2) {
        // The checked result is used as the slice length. A zero length returns the shared EMPTY
        // instance; otherwise the slice shares this array, with no copy.
        i2 = checkRange(i, i2, size());
        return i2 == 0 ? ByteSequence.EMPTY : new ByteSlice(this.bytes, getOffset() + i, i2);
    }

    @Override
    public final String toString(Charset charset) {
        return new String(this.bytes, getOffset(), size(), charset);
    }

    @Override
    public final boolean isValidUtf8() {
        int offset = getOffset();
        // The end bound is exclusive: the range checked is offset up to offset+size.
        return Utf8Validator.isWellFormed(this.bytes, offset, size() + offset);
    }

    @Override
    public final void writeTo(ByteSink byteSink) {
        byte[] array = this.bytes;
        int offset = getOffset();
        int size = size();
        // The sink must actually be this encoder type; any other ByteSink makes the cast throw
        // ClassCastException.
        zzhi.ArrayEncoder output = (zzhi.ArrayEncoder) byteSink;
        output.write(array, offset, size);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteSequence)) {
            return false;
        }
        if (size() != ((ByteSequence) obj).size()) {
            return false;
        }
        // Two empty sequences are equal whatever their concrete types.
        if (size() == 0) {
            return true;
        }
        if (obj instanceof ArrayByteString) {
            ArrayByteString other = (ArrayByteString) obj;
            // Differing cached hashes mean differing contents.
            int thisHash = this.hash;
            int otherHash = other.hash;
            // A cached hash of 0 counts as not yet computed, so the shortcut applies only when
            // both hashes are set.
            if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
                return false;
            }
            int length = size();
            if (length > other.size()) {
                throw new IllegalArgumentException("Length too large: " + length + size());
            }
            if (length > other.size()) {
                StringBuilder sb = new StringBuilder(59);
                sb.append("Ran off end of other: 0, ");
                sb.append(length);
                sb.append(", ");
                sb.append(other.size());
                throw new IllegalArgumentException(sb.toString());
            }
            byte[] thisBytes = this.bytes;
            byte[] otherBytes = other.bytes;
            int end = getOffset() + length;
            int thisIndex = getOffset();
            int otherIndex = other.getOffset();
            // Each side is walked from its own offset, and the loop stops at the first differing
            // byte.
            while (thisIndex < end) {
                if (thisBytes[thisIndex] != otherBytes[otherIndex]) {
                    equal = false;
                    break;
                }
                thisIndex++;
                otherIndex++;
            }
            return equal;
        }
        // For other ByteSequence types, the result is whatever the other object's equals returns.
        if (obj.equals(this)) {
            equal = true;
        } else {
            equal = false;
        }
        return equal;
    }
}
