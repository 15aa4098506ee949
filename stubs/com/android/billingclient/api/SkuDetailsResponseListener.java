// Stand-in for Play Billing's SkuDetailsResponseListener (Play Billing is not served).
package com.android.billingclient.api;

import java.util.List;

/** Gets the answer of BillingClient.querySkuDetailsAsync. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
