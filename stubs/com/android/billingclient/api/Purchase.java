// Stand-in (stubs/): part of the Play Store billing library stand-in; see BillingClient.
package com.android.billingclient.api;

import java.util.List;

/** An owned product: its SKU, SKU type, state (PurchaseState) and whether it renews. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String type;
    private final String sku;
    private final int state;
    private final boolean autoRenewing;

    /** A subscription renews until it is cancelled. */
    public Purchase(String sku, String type, int state) {
        this(sku, type, state, BillingClient.SkuType.SUBS.equals(type));
    }

    /** For tests only: autoRenewing false on a subscription is a cancelled one. */
    public Purchase(String sku, String type, int state, boolean autoRenewing) {
        this.sku = sku;
        this.type = type;
        this.state = state;
        this.autoRenewing = autoRenewing;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return state;
    }

    /** The answer to queryPurchases: the store's result and the owned purchases. */
    public static final class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
