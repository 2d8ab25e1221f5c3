package app.launcher;

/** A tile with a check box or switch (view types 10, 11): payload 1 rebinds just its checked state. */
public interface ClickableTileItem {
    void bindCheckbox(TileAdapter.CompoundButtonViewHolder holder);

    /** Flips the checked state. */
    void toggle();

    /** What the tile switches. */
    ToggleSettings getSettings();
}
