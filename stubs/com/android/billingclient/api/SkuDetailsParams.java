// Stand-in for Play Billing's SkuDetailsParams (Play Billing is not served); names as BillingClientLifecycle calls them.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** The product type and ids to look up. Built with {@code c().c(type).b(ids).a()}. */
public class SkuDetailsParams {

    private final String mSkuType;
    private final List<String> mSkus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.mSkuType = skuType;
        this.mSkus = skus;
    }

    /** A new builder. */
    public static Builder c() {
        return new Builder();
    }

    String getSkuType() {
        return mSkuType;
    }

    List<String> getSkus() {
        return mSkus;
    }

    public static class Builder {
        private String mSkuType;
        private List<String> mSkus = new ArrayList<>();

        /** Sets the product type, e.g. "subs". */
        public Builder c(String skuType) {
            this.mSkuType = skuType;
            return this;
        }

        /** Sets the product ids to look up (copied). */
        public Builder b(List<String> skus) {
            this.mSkus = skus == null ? new ArrayList<String>() : new ArrayList<>(skus);
            return this;
        }

        /** Builds the parameters. */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(mSkuType, mSkus);
        }
    }
}
