/*
 * A SortKey entry with one fixed label and one fixed id, so every instance reports the same values
 * and is equal to any other NoneItem.
 */
package app.launcher;

public final class NoneItem extends SortKey {
    public final long id;
    public final CharSequence label;

    public NoneItem() {
        super(1);
        id = 96L << 32;
        label = "NONE";
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Fields are not compared because every instance holds the same id, which keeps equals
        // consistent with the id-based hashCode.
        if (!(o instanceof NoneItem)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getId());
    }
}
