package app.launcher;

/** An item's options: the component its option dialogs and actions act on, and the item. */
public final class OptionsFragment {
    public final AppComponent component;
    public final LauncherItem item;

    public OptionsFragment(AppComponent component, LauncherItem item) {
        this.component = component;
        this.item = item;
    }
}
