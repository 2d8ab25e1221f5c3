// Stand-in (stubs/) for Firebase Installations (see FirebaseInstallations): an auth token and its expiry.
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;
    private final long expiration;

    public InstallationTokenResult(String token, long expiration) {
        this.token = token;
        this.expiration = expiration;
    }

    public String getToken() { return token; }

    public long getTokenExpirationTimestamp() { return expiration; }
}
