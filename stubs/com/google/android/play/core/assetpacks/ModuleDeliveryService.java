// Stand-in (stubs/) for the Play Store's module delivery service (another app, absent here).
// It holds no session and acknowledges a finished module at once.
package com.google.android.play.core.assetpacks;

import android.os.Bundle;
import android.os.RemoteException;

public class ModuleDeliveryService {
    public interface Callback {
        void onNotifyModuleCompleted(Bundle result) throws RemoteException;
    }

    public void notifyCompleted(String packageName, Bundle module, Bundle extras, Callback callback) throws RemoteException {
        callback.onNotifyModuleCompleted(new Bundle(module));
    }
}
