package app.launcher;

/** Changed items, each at its position in a list. */
public final class ChangeSet {
    private ChangeSet() {
    }

    /** An item whose state changed. */
    public static final class Item {
        public final ItemState state;

        public Item(ItemState state) {
            this.state = state;
        }
    }

    public static final class Entry {
        public final Item item;
        public final int position;

        public Entry(Item item, int position) {
            this.item = item;
            this.position = position;
        }
    }
}
