package app.launcher;

/** Told when a toggle tile is tapped: the tile's id, the state asked for, and its settings. */
public interface ItemActionHandler {
    void handle(long itemId, boolean checked, ToggleSettings settings);
}
