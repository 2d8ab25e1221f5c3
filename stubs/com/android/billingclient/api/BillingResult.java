// Stand-in (stubs/): part of the Play Store billing library stand-in; see BillingClient.
package com.android.billingclient.api;

/** The store's answer to a call: its response code (BillingClient.BillingResponseCode) and debug message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
