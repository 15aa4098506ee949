// Stand-in for Play Billing's AcknowledgePurchaseParams (Play Billing is not served); names as BillingClientLifecycle calls them.
package com.android.billingclient.api;

/** Which purchase to acknowledge, by its token. Built with {@code b().b(token).a()}. */
public class AcknowledgePurchaseParams {

    private final String mPurchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.mPurchaseToken = purchaseToken;
    }

    /** A new builder. */
    public static Builder b() {
        return new Builder();
    }

    String getPurchaseToken() {
        return mPurchaseToken;
    }

    public static class Builder {
        private String mPurchaseToken;

        /** Sets the token of the purchase to acknowledge. */
        public Builder b(String purchaseToken) {
            this.mPurchaseToken = purchaseToken;
            return this;
        }

        /** Builds the parameters. */
        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
