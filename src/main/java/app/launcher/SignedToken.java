package app.launcher;

import com.auth0.jwt.interfaces.Claim;

import java.util.Map;

/** A JSON web token as received: its raw text, its base64url signature and its parsed payload. */
public final class SignedToken {
    public final String raw;
    public final String signature;
    public final Payload payload;

    public SignedToken(String raw, String signature, Payload payload) {
        this.raw = raw;
        this.signature = signature;
        this.payload = payload;
    }

    /** The token's claims by name, and its issuer. */
    public static final class Payload {
        public final Map<String, Claim> claims;
        public final String issuer;

        public Payload(Map<String, Claim> claims, String issuer) {
            this.claims = claims;
            this.issuer = issuer;
        }
    }
}
