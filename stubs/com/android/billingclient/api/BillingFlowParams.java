// Stand-in (stubs/): part of the Play Store billing library stand-in; see BillingClient.
package com.android.billingclient.api;

/** What the purchase flow sells: one product. */
public final class BillingFlowParams {
    private SkuDetails details;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) {
            params.details = details;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
