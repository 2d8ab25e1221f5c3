package app.launcher;

/** The billing results reused for a purchases bundle: OK (0) and the internal error (6). */
public final class BillingConstants {
    public static final BillingResult BILLING_OK = result(0, "");
    public static final BillingResult BILLING_DEFAULT = result(6, "An internal error occurred.");

    private BillingConstants() {
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
