/*
 * Wraps another serial descriptor so that it reports itself as nullable. The wrapper forwards
 * element and kind queries to the delegate. It answers the serial name, nullability, element-name
 * set, equality and hashing itself.
 */
package app.launcher;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.internal.CachedNames;
import kotlinx.serialization.internal.Platform_commonKt;

public final class NullableSerialDescriptor
    implements SerialDescriptor, CachedNames {
  public final SerialDescriptor delegate;
  public final String serialName;
  public final Set<String> elementNames;

  public NullableSerialDescriptor(SerialDescriptor serialDescriptor) {
    this.delegate = serialDescriptor;
    // A "?" is appended, so a delegate named "User" gives "User?". This keeps the wrapper's name
    // apart from the bare descriptor's.
    this.serialName = serialDescriptor.getSerialName() + "?";
    // The set is computed once here and returned as-is by getSerialNames.
    this.elementNames = Platform_commonKt.cachedSerialNames(serialDescriptor);
  }

  @Override
  public SerialDescriptor getElementDescriptor(int index) {
    return this.delegate.getElementDescriptor(index);
  }

  @Override
  public Set<String> getSerialNames() {
    return this.elementNames;
  }

  @Override
  public int getElementsCount() {
    return this.delegate.getElementsCount();
  }

  @Override
  public boolean isNullable() {
    return true;
  }

  @Override
  public int getElementIndex(String name) {
    return this.delegate.getElementIndex(name);
  }

  @Override
  public boolean isInline() {
    return this.delegate.isInline();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // The instanceof check means a wrapper never equals its bare delegate, even though they share
    // elements and kind.
    if (!(other instanceof NullableSerialDescriptor)) {
      return false;
    }
    // Two wrappers are equal when their delegates compare equal through ObjectUtils.equal.
    return ObjectUtils.equal(this.delegate, ((NullableSerialDescriptor) other).delegate);
  }

  @Override
  public List<Annotation> getElementAnnotations(int index) {
    return this.delegate.getElementAnnotations(index);
  }

  @Override
  public boolean isElementOptional(int index) {
    return this.delegate.isElementOptional(index);
  }

  @Override
  public String getElementName(int index) {
    return this.delegate.getElementName(index);
  }

  @Override
  public int hashCode() {
    // Multiplying by 31 keeps the hash consistent with equals while usually moving it away from
    // the delegate's own hash.
    return this.delegate.hashCode() * 31;
  }

  @Override
  public String getSerialName() {
    return this.serialName;
  }

  @Override
  public SerialKind getKind() {
    return this.delegate.getKind();
  }

  @Override
  public String toString() {
    // This uses the delegate's toString, which can differ from serialName when the delegate prints
    // more than its name.
    return this.delegate + "?";
  }
}
