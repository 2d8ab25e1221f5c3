// Stand-in (stubs/) for Google Play services' measurement output (under its internal names):
// writes bytes into a fixed array.
package com.google.android.gms.internal.measurement;

import app.launcher.ByteSink;

public final class zzhi {
    /** Writes into buffer from position up to its end. */
    public static final class ArrayEncoder extends ByteSink {
        public final byte[] buffer;
        public int position;

        public ArrayEncoder(byte[] buffer) {
            this.buffer = buffer;
        }

        /** Writes length bytes of bytes from offset; fails when the buffer has no room. */
        public void write(byte[] bytes, int offset, int length) {
            if (length > buffer.length - position) {
                throw new IndexOutOfBoundsException("Out of space: " + position + " + " + length + " > " + buffer.length);
            }
            System.arraycopy(bytes, offset, buffer, position, length);
            position += length;
        }
    }
}
