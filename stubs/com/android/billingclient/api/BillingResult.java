// Stand-in for Play Billing's BillingResult (Play Billing is not served); names as BillingClientLifecycle calls them.
package com.android.billingclient.api;

/**
 * The outcome of a billing call: a response code (0 is success) and a message for the log.
 */
public class BillingResult {

    private final int mResponseCode;
    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.mResponseCode = responseCode;
        this.mDebugMessage = debugMessage;
    }

    /** The debug message. */
    public String a() {
        return mDebugMessage;
    }

    /** The response code: 0 success, 1 user canceled, 3 billing unavailable, 5 developer error, -1 disconnected. */
    public int b() {
        return mResponseCode;
    }
}
