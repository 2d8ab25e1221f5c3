/*
 * Abstract base for kotlinx.serialization collection serializers that decode elements into a
 * mutable builder and then convert the builder to the final collection. Subclasses supply the
 * builder operations. deserializeInto runs them between beginStructure and endStructure, and
 * deserialize takes the same path starting from an empty builder.
 */
package app.launcher;

import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CollectionSerializer<Element, Collection, Builder> implements KSerializer<Collection> {
   public CollectionSerializer(DefaultConstructorMarker marker) {
   }

   public abstract int collectionSize(Collection collection);

   public abstract Iterator<Element> iterator(Collection collection);

   public abstract Builder emptyBuilder();

   public abstract int builderSize(Builder builder);

   public abstract void readElement(CompositeDecoder decoder, int index, Builder builder, boolean checkIndex);

   public abstract void readAll(CompositeDecoder decoder, Builder builder, int startIndex, int size);

   public abstract Collection toResult(Builder builder);

   public abstract Builder toBuilder(Collection collection);

   public abstract void allocate(Builder builder, int size);

   public final Collection deserializeInto(Decoder decoder, Collection previous) {
      Builder builder = previous != null ? this.toBuilder(previous) : this.emptyBuilder();
      // New elements go after whatever the builder already holds. With a previous collection of 3
      // elements, decoded index 0 is stored at builder index 3.
      int startIndex = this.builderSize(builder);
      CompositeDecoder composite = decoder.beginStructure(this.getDescriptor());
      int index;
      // A sequential decoder gives the size up front, so space is allocated once and every element
      // is read in order. Otherwise indices arrive one at a time until DECODE_DONE.
      if(!composite.decodeSequentially()) {
         while(true) {
            index = composite.decodeElementIndex(this.getDescriptor());
            if(index == CompositeDecoder.DECODE_DONE) {
               break;
            }

            this.readElement(composite, index + startIndex, builder, true);
         }
      } else {
         index = composite.decodeCollectionSize(this.getDescriptor());
         this.allocate(builder, index);
         this.readAll(composite, builder, startIndex, index);
      }

      // The structure is closed before the builder becomes the result.
      composite.endStructure(this.getDescriptor());
      return this.toResult(builder);
   }

   @Override
   public Collection deserialize(Decoder decoder) {
      return this.deserializeInto(decoder, null);
   }
}
