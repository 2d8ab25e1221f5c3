package app.launcher;

/** The sort key of an app item: its label's sort form. */
public final class LabelSortKey extends SortKey {
    private final String label;

    public LabelSortKey(String label) {
        super(0);
        this.label = label;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public long getId() {
        return 0;
    }
}
