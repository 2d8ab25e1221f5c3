package app.launcher;

import kotlinx.serialization.KSerializer;

public final class ShortArraySerializer extends PrimitiveArraySerializer implements KSerializer<short[]> {
    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer();

    public ShortArraySerializer() {
        super(ShortSerializer.INSTANCE);
    }

    @Override
    public final Object wrap(Object obj) {
        // Decoding fills a growable builder seeded with the given array.
        return new ShortArrayBuilder((short[]) obj);
    }

    @Override
    public final Object empty() {
        return new short[0];
    }

    @Override
    public final void readElement(Decoder decoder, int index, Object builder, boolean append) {
        ShortArrayBuilder shortArrayBuilder = (ShortArrayBuilder) builder;
        short decodeShort = decoder.decodeShort(this.descriptor, index);
        // Make room for one more element before writing at position.
        ArrayBuilders.ensureCapacity(shortArrayBuilder, 0, 1, null);
        short[] sArr = shortArrayBuilder.data;
        int position = shortArrayBuilder.position;
        // Elements are appended in arrival order, and the decoded index is only passed to the
        // decoder. Position counts the shorts stored so far.
        shortArrayBuilder.position = position + 1;
        sArr[position] = decodeShort;
    }

    @Override
    public final void writeContent(Encoder encoder, Object obj, int size) {
        short[] sArr = (short[]) obj;
        for (int i = 0; i < size; i++) {
            encoder.encodeShortElement(this.descriptor, i, sArr[i]);
        }
    }

    @Override
    public final int collectionSize(Object obj) {
        return ((short[]) obj).length;
    }
}
