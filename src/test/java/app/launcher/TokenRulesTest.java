/*
 * Each of verifyToken's three rules is broken in turn by building a real RS512 token and checking
 * how it fails. keys makes a fresh RSA pair on each call, so two calls give unrelated keys.
 * failure signs a token carrying a did claim and an issuer with the signer's key, then decodes it
 * and wraps the raw string, signature, claims and issuer in a SignedToken. It verifies that token
 * against device-1 and the expected key. The outcome is mapped to a string: "did" for
 * DIDException, the message for SIException. Any other exception propagates, and a token that
 * passes fails the test.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.util.DIDException;
import dralalio.launcher.util.SIException;

/** verifyToken's rules, each shown failing: the "did" claim must name this device, the issuer must be the backend, the signature must be the issuer key's. */
@RunWith(RobolectricTestRunner.class)
public class TokenRulesTest {
    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String failure(String did, String issuer, KeyPair signer, KeyPair expected) throws Exception {
        String raw = JWT.create().withClaim("did", did).withIssuer(issuer)
                .sign(Algorithm.RSA512((RSAPublicKey) signer.getPublic(), (RSAPrivateKey) signer.getPrivate()));
        DecodedJWT decoded = JWT.decode(raw);
        // The signature and claims come from the decoded token, so the SignedToken matches what
        // was signed.
        SignedToken token = new SignedToken(raw, decoded.getSignature(), new SignedToken.Payload(decoded.getClaims(), decoded.getIssuer()));
        try {
            AppUtilsKt.verifyToken(token, new TokenVerifier.Config("device-1", expected.getPublic()));
        } catch (Exception e) { // thrown unchecked (sneakyThrow)
            if (e instanceof DIDException) return "did";
            if (e instanceof SIException) return e.getMessage();
            // Any other exception propagates and fails the test with its own trace.
            throw e;
        }
        // Reaching here means verification passed, which counts as a test failure; return null
        // only satisfies the compiler.
        fail();
        return null;
    }

    @Test
    public void aTokenFailsOnItsDeviceIssuerOrSignature() throws Exception {
        KeyPair other = keys(), backend = keys();
        // The token names device-2 while the config expects device-1.
        assertEquals("did", failure("device-2", "launcher-backend", backend, backend));
        // The issuer differs from the expected one only in its first letter's case, so the
        // comparison is case-sensitive.
        assertEquals("issuer invalid.", failure("device-1", "Launcher-backend", backend, backend));
        // Signed with other's private key but checked against backend's public key, so only the
        // signature is wrong.
        assertEquals("Signature verification failed.", failure("device-1", "launcher-backend", other, backend));
    }
}
