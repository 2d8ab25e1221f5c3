package app.launcher;

/** The state of a changed item: its kind (2 is a change to notify) and its id. */
public final class ItemState {
    public final int kind;
    public final int id;

    public ItemState(int kind, int id) {
        this.kind = kind;
        this.id = id;
    }
}
