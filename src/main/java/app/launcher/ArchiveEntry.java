/*
 * A mutable value holder for one archive entry: its name, size, compression method, two flags for
 * partial and end-of-archive, and the raw header bytes. equals and hashCode use all six fields and
 * compare headerBytes by content. An instance kept in a hash set or used as a map key must not
 * have its fields changed while it is stored there.
 */
package app.launcher;

import java.util.Arrays;

public final class ArchiveEntry {

  public String name;
  public long size;
  public int compressionMethod;
  public boolean isPartial;
  public boolean isEndOfArchive;
  public byte[] headerBytes;

  public ArchiveEntry() {
  }

  public ArchiveEntry(String name, long size, int compressionMethod, boolean isPartial,
      boolean isEndOfArchive, byte[] headerBytes) {
    this.name = name;
    this.size = size;
    this.compressionMethod = compressionMethod;
    this.isPartial = isPartial;
    this.isEndOfArchive = isEndOfArchive;
    this.headerBytes = headerBytes;
  }

  public final boolean isDirectory() {
    // A null name is never a directory: "docs/" counts as one, while "docs" does not.
    return name == null ? false : name.endsWith("/");
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ArchiveEntry) {
      ArchiveEntry other = (ArchiveEntry) obj;
      // A null name matches only another null name, and Arrays.equals treats two null header
      // arrays as equal.
      return (name == null ? other.name == null : name.equals(other.name))
          && size == other.size
          && compressionMethod == other.compressionMethod
          && isPartial == other.isPartial
          && isEndOfArchive == other.isEndOfArchive
          && Arrays.equals(headerBytes, other.headerBytes);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = name == null ? 0 : name.hashCode();
    long bits = size;
    // Each field is mixed into a running value with the multiplier 1000003. A boolean adds 1231
    // for true and 1237 for false, as Boolean.hashCode does, and a null name or null array adds 0.
    return ((((((((((hashCode ^ 1000003) * 1000003) ^ ((int) (bits ^ (bits >>> 32)))) * 1000003)
        ^ compressionMethod) * 1000003) ^ (true != isPartial ? 1237 : 1231)) * 1000003)
        ^ (true != isEndOfArchive ? 1237 : 1231)) * 1000003)
        ^ Arrays.hashCode(headerBytes);
  }

  public final boolean isStored() {
    // Only method 0 returns true; every other value, including a negative one, returns false.
    return compressionMethod == 0;
  }

  @Override
  public String toString() {
    String entryName = name;
    long entrySize = size;
    int method = compressionMethod;
    boolean partial = isPartial;
    boolean endOfArchive = isEndOfArchive;
    String headerText = Arrays.toString(headerBytes);
    // The capacity of 126 covers the 85 characters of fixed labels, plus up to 20 for the long, 11
    // for the int and 5 for each boolean. String.valueOf sizes a null name as the four characters
    // of "null".
    StringBuilder sb = new StringBuilder(headerText.length() + 126 + String.valueOf(entryName).length());
    sb.append("ZipEntry{name=");
    sb.append(entryName);
    sb.append(", size=");
    sb.append(entrySize);
    sb.append(", compressionMethod=");
    sb.append(method);
    sb.append(", isPartial=");
    sb.append(partial);
    sb.append(", isEndOfArchive=");
    sb.append(endOfArchive);
    sb.append(", headerBytes=");
    sb.append(headerText);
    sb.append("}");
    return sb.toString();
  }
}
