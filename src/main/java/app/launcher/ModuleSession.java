package app.launcher;

import android.content.Context;
import android.os.Bundle;

import com.google.android.play.core.assetpacks.ModuleDeliveryService;

/** This app's session with the Play Store's module delivery service. */
public final class ModuleSession {
    public static final ErrorLog LOGGER = new ErrorLog();
    public final SharedState sharedState = new SharedState();
    /** The app's package name, which the service knows the app by. */
    public final String packageName;

    public ModuleSession(Context context) {
        this.packageName = context.getPackageName();
    }

    /** The extras every call to the service carries: the version of this client. */
    public static Bundle createExtras() {
        Bundle extras = new Bundle();
        extras.putInt("playcore_version_code", 1);
        return extras;
    }

    /** The bound service. */
    public static final class SharedState {
        public final ModuleDeliveryService service = new ModuleDeliveryService();
    }

    /** Writes a failed call to the error log. */
    public static final class ErrorLog {
        public void logError(Throwable e, String call) {
            Logger.report(e, call);
        }
    }
}
