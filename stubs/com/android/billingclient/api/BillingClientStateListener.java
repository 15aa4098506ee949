// Stand-in for Play Billing's BillingClientStateListener (Play Billing is not served).
package com.android.billingclient.api;

/** Told when the connection started by BillingClient.n is set up, and when it is lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
