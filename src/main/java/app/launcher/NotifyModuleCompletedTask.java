/*
 * A remote task that reports a finished module. execute packs the session id and module name into
 * a Bundle. It then calls notifyCompleted on the session's shared service with the package name,
 * fresh extras and a CompletionCallback. That callback carries the session, the result callback,
 * the session id, the module name and the flags.
 */
package app.launcher;

import android.os.Bundle;
import android.os.RemoteException;

public final class NotifyModuleCompletedTask extends RemoteTask {
    public final ModuleSession session;
    public final int sessionId;
    public final String moduleName;
    public final ModuleCallback callback;
    public final int flags;

    public NotifyModuleCompletedTask(ModuleSession moduleSession, ModuleCallback moduleCallback, int sessionId, String moduleName, ModuleCallback resultCallback, int flags) {
        // The first callback goes to RemoteTask; the separate resultCallback is kept for the
        // CompletionCallback built in execute.
        super(moduleCallback);
        this.session = moduleSession;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = resultCallback;
        this.flags = flags;
    }

    @Override
    public final void execute() {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", this.sessionId);
            bundle.putString("module_name", this.moduleName);
            this.session.sharedState.service.notifyCompleted(
                    this.session.packageName,
                    bundle,
                    ModuleSession.createExtras(),
                    new CompletionCallback(this.session, this.callback, this.sessionId, this.moduleName, this.flags));
        } catch (RemoteException e) {
            // A RemoteException is logged under "notifyModuleCompleted" and not rethrown, so
            // execute returns normally.
            ModuleSession.LOGGER.logError(e, "notifyModuleCompleted");
        }
    }
}
