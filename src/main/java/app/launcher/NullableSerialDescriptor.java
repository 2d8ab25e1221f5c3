package app.launcher;

import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Descriptor for the nullable form of another descriptor. Element lookups go to the delegate, but
 * the serial name gains a trailing "?".
 */
public final class NullableSerialDescriptor
    implements SerialDescriptor, SerialDescriptorSupertype {
  public final SerialDescriptor delegate;
  public final String serialName;
  public final Set<String> elementNames;

  public NullableSerialDescriptor(SerialDescriptor serialDescriptor) {
    this.delegate = serialDescriptor;
    // For example, "Point" becomes "Point?".
    this.serialName = serialDescriptor.getSerialName() + "?";
    // Computed once here, not on every getElementNames call.
    this.elementNames = SerialElementNames.elementNames(serialDescriptor);
  }

  @Override
  public SerialDescriptor getElementDescriptor(int i) {
    return this.delegate.getElementDescriptor(i);
  }

  @Override
  public Set<String> getElementNames() {
    return this.elementNames;
  }

  @Override
  public int getElementsCount() {
    return this.delegate.getElementsCount();
  }

  @Override
  public boolean Vn0C7hwCF2GEcBd1I2X716jL7V2() {
    return true;
  }

  @Override
  public int getElementIndex(String str) {
    return this.delegate.getElementIndex(str);
  }

  @Override
  public boolean Yz6JMCecMbxUi24Cpa8WajmDQg5K() {
    return this.delegate.Yz6JMCecMbxUi24Cpa8WajmDQg5K();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof NullableSerialDescriptor)) {
      return false;
    }
    // Only the delegate decides equality, so two wrappers of equal descriptors are equal.
    return ObjectUtils.equal(this.delegate, ((NullableSerialDescriptor) other).delegate);
  }

  @Override
  public String getElementName(int i) {
    return this.delegate.getElementName(i);
  }

  @Override
  public int hashCode() {
    // Multiplying by 31 keeps the hash apart from the bare delegate's.
    return this.delegate.hashCode() * 31;
  }

  @Override
  public String getSerialName() {
    return this.serialName;
  }

  @Override
  public DescriptorKind getKind() {
    return this.delegate.getKind();
  }

  @Override
  public String toString() {
    return this.delegate + "?";
  }
}
