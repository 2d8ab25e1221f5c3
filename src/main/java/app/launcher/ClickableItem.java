package app.launcher;

/** A tile showing one launcher item: a long-press opens the item's pop-up, and it can be dragged by its id. */
public interface ClickableItem {
    LauncherItem getItem();

    long getId();
}
