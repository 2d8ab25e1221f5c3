/*
 * Resolves a module's pending callback when the delivery service reports a completion. A matching
 * session id and module name complete it with null, and anything else fails it.
 */
package app.launcher;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.ModuleDeliveryService;

/** Completes a module's callback once the service acknowledges that module in its session. */
public final class CompletionCallback implements ModuleDeliveryService.Callback {
    public final ModuleSession session;
    public final ModuleCallback<Void> callback;
    public final int sessionId;
    public final String moduleName;
    public final int flags;

    public CompletionCallback(ModuleSession session, ModuleCallback<Void> callback, int sessionId, String moduleName, int flags) {
        this.session = session;
        this.callback = callback;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.flags = flags;
    }

    @Override
    public void onNotifyModuleCompleted(Bundle result) {
        // Both must match, so the right session with another module's name still fails. A missing
        // module_name also fails, because equals is called on the stored name.
        if (result.getInt("session_id") == sessionId && moduleName.equals(result.getString("module_name"))) callback.setResult(null);
        else callback.setException(new IllegalStateException("Acknowledged another module: " + result));
    }
}
