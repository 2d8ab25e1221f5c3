package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Run with the resumed activity (ActionQueue): turns on SHOW_HIDDEN for the app drawer and shows it. */
public final class OpenHiddenAppsAction extends Lambda implements Function1 {
    private final AppComponent component;

    public OpenHiddenAppsAction(AppComponent component) {
        super(1);
        this.component = component;
    }

    @Override
    public Object invoke(Object activity) {
        AppDrawerPage drawer = component.itemController.getAppDrawerPage();
        BlacklistMenuItem.Companion.openHiddenApps(component, drawer);
        component.itemController.show(drawer);
        return Unit.INSTANCE;
    }
}
