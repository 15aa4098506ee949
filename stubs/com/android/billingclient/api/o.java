// Stand-in for Play Billing's purchases-updated listener (Play Billing is not served), under the name BillingClientLifecycle implements.
package com.android.billingclient.api;

import java.util.List;

/** Told of the purchases a billing flow made (or of why it made none). */
public interface o {
    void j(BillingResult billingResult, List<Purchase> purchases);
}
