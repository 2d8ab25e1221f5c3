/*
 * Kotlin no-argument callback that passes the host's item, the item controller's position and its
 * home screen to the pinned-shortcut controller. It then refreshes the item controller.
 */
package app.launcher;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActionTask extends Lambda implements Function0 {
	public final ItemOptions host;

	public ActionTask(ItemOptions options) {
		super(0);
		this.host = options;
	}

	@Override
	public Object invoke() {
		PinnedShortcutController pinnedShortcutController = this.host.component.pinnedShortcuts;
		LauncherItem launcherItem = this.host.item;
		Objects.requireNonNull(pinnedShortcutController);
		HomeScreenView screen = this.host.component.itemController.getHomeScreen();
		// A null controller or home screen throws before anything is dispatched or refreshed.
		Objects.requireNonNull(screen);
		pinnedShortcutController.dispatchResult(this.host.component, launcherItem, this.host.component.itemController.getPosition(), screen);
		this.host.component.itemController.refresh();
		return Unit.INSTANCE;
	}
}
