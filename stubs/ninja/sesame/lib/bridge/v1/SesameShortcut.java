// Stand-in (stubs/) for the Sesame bridge library: one shortcut the Sesame app holds, either an
// app's launchable activity (type "appComponent") or a shortcut an app published (type "shortcut").
package ninja.sesame.lib.bridge.v1;

import android.net.Uri;
import java.util.List;

public final class SesameShortcut {
    public final String id;
    public final String type;
    public final String packageName;
    /** The flattened ComponentName of the activity. */
    public final String componentName;
    public final String plainLabel;
    public final Uri iconUri;
    public final List<ShortcutAction> actions;

    SesameShortcut(String id, String type, String packageName, String componentName, String plainLabel, List<ShortcutAction> actions) {
        this.id = id;
        this.type = type;
        this.packageName = packageName;
        this.componentName = componentName;
        this.plainLabel = plainLabel;
        this.iconUri = null;
        this.actions = actions;
    }
}
