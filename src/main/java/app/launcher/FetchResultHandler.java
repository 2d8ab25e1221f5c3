/*
 * Records a remote config fetch outcome in preferences. Success stores status -1 and the fetch
 * time in milliseconds. Failure stores 2 for throttling and 1 otherwise, and leaves the time
 * unchanged.
 */
package app.launcher;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import java.util.Date;

public final class FetchResultHandler implements FetchCallback {
    public final ConfigHost configStore;
    public final Date fetchTime;

    public FetchResultHandler(ConfigHost configStore, Date fetchTime) {
        this.configStore = configStore;
        this.fetchTime = fetchTime;
    }

    @Override
    public Object onComplete(RemoteFetchResult fetchResult) {
        ConfigHost host = this.configStore;
        Date time = this.fetchTime;

        if (fetchResult.isSuccessful()) {
            PrefsHolder holder = host.statusStore;

            // Writes go through holder.lock so status and time are updated together with respect
            // to other holders of the lock.
            synchronized(holder.lock) {
                holder.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", time.getTime()).apply();
            }
        } else {
            Exception error = fetchResult.exception();
            // A failed result with no exception records nothing.
            if (error != null) {
                int statusCode;
                if (error instanceof FirebaseRemoteConfigFetchThrottledException) {
                    statusCode = 2;
                } else {
                    statusCode = 1;
                }

                PrefsHolder store = host.statusStore;

                synchronized(store.lock) {
                    store.prefs.edit().putInt("last_fetch_status", statusCode).apply();
                }
            }
        }

        // The result is returned unchanged, so callers can chain on it.
        return fetchResult;
    }
}
