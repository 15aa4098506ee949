// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (Play Billing is not served).
package com.android.billingclient.api;

/** Gets the answer of BillingClient.acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
