// Stand-in (stubs/) for the Sesame bridge library: what a shortcut does, an intent to start (a
// published shortcut also keeps its ShortcutInfo, started through LauncherApps).
package ninja.sesame.lib.bridge.v1;

import android.content.Intent;
import android.content.pm.ShortcutInfo;

public final class ShortcutAction {
    public final Intent intent;
    final ShortcutInfo info;

    ShortcutAction(Intent intent, ShortcutInfo info) {
        this.intent = intent;
        this.info = info;
    }
}
