package app.launcher;

import android.graphics.Point;
import android.view.View;

/** What shows when an item cannot be started: its details dialog (app info, uninstall) next to its tile. */
public final class LaunchFallback {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        // Mask bit 8 drops queue to its default (false); bit 16 does the same for the unused flag.
        public void showFallback(Companion self, AppComponent component, View view, LauncherItem item,
                boolean queue, boolean unused, int mask) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            Point anchor = new Point(location[0] + view.getWidth() / 2, location[1]);
            component.dialogManager.show(new DialogState(item, anchor), (mask & 8) == 0 && queue);
        }
    }
}
