package app.launcher;

/** The sort key of a list item: keys order by rank, then by label without regard to case. */
public abstract class ItemBase implements Comparable<ItemBase> {
    public final int rank;

    /** Sorts after every other key. */
    public static final ItemBase LAST = new ItemBase(Integer.MAX_VALUE) {
        @Override
        public CharSequence getLabel() {
            return "";
        }

        @Override
        public long getId() {
            return 0;
        }
    };

    protected ItemBase(int rank) {
        this.rank = rank;
    }

    public abstract CharSequence getLabel();

    public abstract long getId();

    @Override
    public int compareTo(ItemBase other) {
        int result = Integer.compare(rank, other.rank);
        return result != 0 ? result : getLabel().toString().compareToIgnoreCase(other.getLabel().toString());
    }
}
