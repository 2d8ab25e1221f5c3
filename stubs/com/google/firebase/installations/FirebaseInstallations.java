// Stand-in (stubs/) for Firebase Installations, Google's registry of app installations, which can't be reached here.
// It answers as the service does: one installation id (per process here) and an auth token for it, which it
// renews when asked to or when the old one has expired (after seven days).
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

public final class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;
    private final String id = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();
    private InstallationTokenResult token;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis();
        if (forceRefresh || token == null || token.getTokenExpirationTimestamp() <= now) {
            byte[] secret = new byte[24];
            random.nextBytes(secret);
            token = new InstallationTokenResult(id + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(secret),
                    now + TOKEN_LIFETIME_MS);
        }
        return new Task<>(token, null);
    }
}
