package app.launcher;

import java.security.PublicKey;

/** What a signed token is verified against (AppUtilsKt.verifyToken). */
public final class TokenVerifier {
    private TokenVerifier() {
    }

    /** This device's id, which the token's "did" claim must name, and the issuer's public key. */
    public static final class Config {
        public final String deviceId;
        public final PublicKey publicKey;

        public Config(String deviceId, PublicKey publicKey) {
            this.deviceId = deviceId;
            this.publicKey = publicKey;
        }
    }
}
