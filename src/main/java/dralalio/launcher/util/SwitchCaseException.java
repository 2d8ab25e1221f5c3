package dralalio.launcher.util;

/** A value that a switch over known cases does not handle. */
public class SwitchCaseException extends RuntimeException {
    public SwitchCaseException(Object value) {
        super("Unhandled case: " + value);
    }
}
