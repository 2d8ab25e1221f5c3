package app.launcher;

/** The outcome of a billing call: the store's response code (0 is OK) and its debug message. */
public final class BillingResult {
    public int responseCode;
    public String debugMessage;
}
