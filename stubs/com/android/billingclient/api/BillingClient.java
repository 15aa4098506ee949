// Stand-in for Play Billing's BillingClient (Play Billing is not served): answers "unpaid" (no purchases unless a test records one); names as BillingClientLifecycle calls them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A billing client with no store behind it. It connects at once, offers every product it is
 * asked about (priced by {@link SkuDetails}) and owns no purchases: a billing flow ends with
 * "billing unavailable" unless a test has recorded a purchase of that product with
 * {@link #addTestPurchase}. Answers are posted to the main thread, as a store's would arrive.
 */
public class BillingClient {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int SERVICE_DISCONNECTED = -1;

    /** Purchases recorded by tests; the only purchases there are. */
    private static final List<Purchase> sPurchases = new ArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final o mPurchasesUpdatedListener;
    private boolean mReady;

    private BillingClient(o purchasesUpdatedListener) {
        this.mPurchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: records that the user owns a purchase of sku (type e.g. "subs") for the app
     * packageName, and returns it.
     */
    public static synchronized Purchase addTestPurchase(String packageName, String skuType, String sku) {
        Purchase purchase = new Purchase(skuType, sku, packageName);
        sPurchases.add(purchase);
        return purchase;
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearTestPurchases() {
        sPurchases.clear();
    }

    /** Whether the client is connected. */
    public boolean f() {
        return mReady;
    }

    /** Starts the connection; the listener is told it is set up. */
    public void n(final BillingClientStateListener listener) {
        mReady = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(OK, "Connected to the stand-in store"));
            }
        });
    }

    /** Ends the connection. */
    public void c() {
        mReady = false;
    }

    /**
     * There is no store to pay in: unless a test recorded a purchase of the flow's product, the
     * flow ends with "billing unavailable", told to the purchases listener too.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        }
        SkuDetails details = params.getSkuDetails();
        if (details == null) {
            return new BillingResult(DEVELOPER_ERROR, "No product given");
        }
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : purchases(details.getType())) {
            if (purchase.getSkus().contains(details.n())) {
                bought.add(purchase);
            }
        }
        final BillingResult result = bought.isEmpty()
                ? new BillingResult(BILLING_UNAVAILABLE, "No store: nothing can be bought here")
                : new BillingResult(OK, "Recorded test purchase");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPurchasesUpdatedListener != null) {
                    mPurchasesUpdatedListener.j(result, bought.isEmpty() ? null : bought);
                }
            }
        });
        return result;
    }

    /** Marks the recorded purchase with the params' token as acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = DEVELOPER_ERROR;
        String message = "Unknown purchase token";
        if (!mReady) {
            code = SERVICE_DISCONNECTED;
            message = "Not connected";
        } else {
            for (Purchase purchase : purchases(null)) {
                if (purchase.h().equals(params.getPurchaseToken())) {
                    purchase.setAcknowledged();
                    code = OK;
                    message = "Acknowledged";
                }
            }
        }
        final BillingResult result = new BillingResult(code, message);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /** Answers the purchases of the given type the user owns: those tests recorded, else none. */
    public void l(String skuType, final n listener) {
        final BillingResult result = mReady
                ? new BillingResult(OK, "")
                : new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        final List<Purchase> owned = mReady ? purchases(skuType) : new ArrayList<Purchase>();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.h(result, owned);
            }
        });
    }

    /** Answers one SkuDetails for each product id asked about, priced from the id. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result;
        final List<SkuDetails> details = new ArrayList<>();
        if (!mReady) {
            result = new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        } else {
            result = new BillingResult(OK, "");
            for (String sku : params.getSkus()) {
                details.add(new SkuDetails(sku, params.getSkuType()));
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, result.b() == OK ? details : null);
            }
        });
    }

    /** The recorded purchases of a type (all types for null). */
    private static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : sPurchases) {
            if (skuType == null || skuType.equals(purchase.getSkuType())) {
                list.add(purchase);
            }
        }
        return list;
    }

    public static class Builder {
        private o mListener;

        /** Sets the listener told of purchases made by billing flows. */
        public Builder c(o listener) {
            this.mListener = listener;
            return this;
        }

        /** Allows pending purchases; the stand-in store makes none, so nothing changes. */
        public Builder b() {
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            return new BillingClient(mListener);
        }
    }
}
