package app.launcher;

/** The sort key of a list item: keys order by rank, then by label without regard to case. */
public abstract class SortKey implements Comparable<SortKey> {
    public final int rank;

    /** Sorts after every other key. */
    public static final SortKey LAST = new SortKey(Integer.MAX_VALUE) {
        @Override
        public CharSequence getLabel() {
            return "";
        }

        @Override
        public long getId() {
            return 0;
        }
    };

    protected SortKey(int rank) {
        this.rank = rank;
    }

    public abstract CharSequence getLabel();

    public abstract long getId();

    @Override
    public int compareTo(SortKey other) {
        int result = Integer.compare(rank, other.rank);
        return result != 0 ? result : getLabel().toString().compareToIgnoreCase(other.getLabel().toString());
    }
}
