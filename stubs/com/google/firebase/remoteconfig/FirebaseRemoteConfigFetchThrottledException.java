// Stand-in (stubs/): Firebase Remote Config's exception for a fetch the service refused as too
// frequent. The remote config service can't be had here.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends Exception {
    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message);
    }
}
