/*
 * kotlinx.serialization serializer for short arrays, built on PrimitiveArraySerializer with
 * ShortSerializer for elements. The base class drives both directions. On encode it takes the size
 * from collectionSize and calls writeContent. On decode it fills a ShortArrayBuilder element by
 * element through readElement.
 */
package app.launcher;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.PrimitiveArraySerializer;
import kotlinx.serialization.internal.ShortArrayBuilder;
import kotlinx.serialization.internal.ShortSerializer;

public final class ShortArraySerializer extends PrimitiveArraySerializer<Short, short[], ShortArrayBuilder> implements KSerializer<short[]> {
    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer();

    public ShortArraySerializer() {
        super(ShortSerializer.INSTANCE);
    }

    @Override
    public final ShortArrayBuilder toBuilder(short[] obj) {
        return new ShortArrayBuilder(obj);
    }

    /**
     * Zero-length starting array, which the base class wraps with toBuilder to begin a fresh
     * decode.
     */
    @Override
    public final short[] empty() {
        return new short[0];
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int index, ShortArrayBuilder builder, boolean append) {
        short element = decoder.decodeShortElement(getDescriptor(), index);
        // Elements are appended in arrival order (the builder makes room for one more), and the
        // decoded index is only passed to the decoder.
        builder.append$kotlinx_serialization_core(element);
    }

    @Override
    public final void writeContent(CompositeEncoder encoder, short[] array, int size) {
        // size must not exceed array.length, or array[i] throws. For example, size 2 on {5, 7, 9}
        // encodes only 5 and 7, at indices 0 and 1.
        for (int i = 0; i < size; i++) {
            encoder.encodeShortElement(getDescriptor(), i, array[i]);
        }
    }

    @Override
    public final int collectionSize(short[] obj) {
        return obj.length;
    }
}
