package dralalio.launcher.util;

/** An app entity that cannot be built, e.g. an activity with no label or icon. */
public class EntityException extends RuntimeException {
    public EntityException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The form with Kotlin's default cause: mask bit 2 leaves the cause out. */
    public EntityException(String message, Throwable cause, int mask) {
        this(message, (mask & 2) != 0 ? null : cause);
    }
}
