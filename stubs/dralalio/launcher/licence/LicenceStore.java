// Stand-in (stubs/) for the licence service the app loader asks (AppEntityLoader's sync wait),
// which can't be had here. It always refuses: checking is on and it holds no valid licence record,
// so the check stays in force.
package dralalio.launcher.licence;

import java.util.Collections;
import java.util.List;

import app.launcher.AppRecord;

public final class LicenceStore {
    /** Whether the app loader checks the licence records. */
    public static final class Config {
        public final boolean syncEnabled = true;
    }

    /** The licence records the service holds for this install. */
    public static final class Pending {
        public List<AppRecord> entries() {
            return Collections.emptyList();
        }
    }

    public final Pending pending = new Pending();
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }
}
