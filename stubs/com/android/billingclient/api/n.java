// Stand-in for Play Billing's purchases-query listener (Play Billing is not served), under the name BillingClientLifecycle implements.
package com.android.billingclient.api;

import java.util.List;

/** Gets the answer of BillingClient.l: the purchases the user owns. */
public interface n {
    void h(BillingResult billingResult, List<Purchase> purchases);
}
