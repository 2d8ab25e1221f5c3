package dralalio.launcher.util;

/** A signed token that failed verification: bad format, issuer, key or signature. */
public class SIException extends Exception {
    public SIException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The form with Kotlin's default cause: mask bit 2 leaves the cause out. */
    public SIException(String message, Throwable cause, int mask) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
