package app.launcher;

/** An item's options: the component its option dialogs and actions act on, and the item. */
public final class ItemOptions {
    public final AppComponent component;
    public final LauncherItem item;

    public ItemOptions(AppComponent component, LauncherItem item) {
        this.component = component;
        this.item = item;
    }
}
