package com.teltatro.vietnam.utils.pay;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up the BillingClient and receives the purchase results reported by Google Play Billing.
 * Purchases are published through {@link BillingClientLifecycle#purchasesLiveData} and the
 * details of the requested SKUs through {@link BillingClientLifecycle#skuDetailsLiveData}.
 */
public class BillingClientLifecycle implements LifecycleObserver, o, BillingClientStateListener, SkuDetailsResponseListener, n {

    private static final String LOG_TAG = "BillingLifecycle";

    /**
     * Purchases reported by Play Billing.
     */
    public MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();

    /**
     * SkuDetails for all known SKUs.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();

    /**
     * Replaced on every getInstance call. querySkuDetails and onSkuDetailsResponse read whichever
     * list is current when they run, so the expected count can come from a newer list than the one
     * queried.
     */
    private List<String> skuIds = new ArrayList<>();

    /**
     * Invoked from create() after both LiveData fields are replaced, so this is where observers
     * can attach to the new objects.
     */
    public interface InitCallback {
        void onInit();
    }

    /**
     * Codes passed as the first argument of onError. The message is empty except for user cancel
     * and purchase errors.
     */
    public interface BillingErrorListener {
        int STATE_SETUP_FAILED      = 1;
        int STATE_DISCONNECTED      = 2;
        int STATE_SKU_ERROR         = 3;
        int STATE_PURCHASE_ERROR    = 4;
        int STATE_USER_CANCELED     = 5;
        void onError(int state, String msg);
    }

    public InitCallback initCallback;
    /**
     * Every use is null-checked, so leaving this null only suppresses error reports.
     */
    public BillingErrorListener listener;

    /**
     * Client used for all Play Billing operations once it is connected.
     */
    private BillingClient billingClient;

    private Application application;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    /**
     * Only the first call's application is kept; later calls just swap the SKU list. The list is
     * stored by reference, so later changes by the caller are seen here.
     */
    public static BillingClientLifecycle getInstance(Application application, List<String> skuIds) {
        if (INSTANCE == null) {
            synchronized(BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingClientLifecycle(application, skuIds);
                }
            }
        }

        // Runs on every call, so a caller passing a different list changes what the next
        // querySkuDetails requests.
        INSTANCE.skuIds = skuIds;

        return INSTANCE;
    }
    private BillingClientLifecycle(Application application, List<String> skuIds) {
        this.application = application;
        this.skuIds = skuIds;

    }

    /**
     * Creates the BillingClient and starts the connection to Play Billing.
     * The result of the setup is delivered to
     * {@link BillingClientLifecycle#onBillingSetupFinished(BillingResult)}.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d(LOG_TAG, "ON_CREATE");

        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        purchasesLiveData = new MutableLiveData<>();

        // Both LiveData objects are new, so observers attached to the previous ones receive
        // nothing more.
        skuDetailsLiveData = new MutableLiveData<>();
        // This runs before the client below is built, so billing calls made from onInit hit the
        // previous client, or null on the first create.
        if(initCallback != null) {
            Log.d(LOG_TAG, "ONINIT");
            initCallback.onInit();
        }

        billingClient = BillingClient.newBuilder(application)
                .c(this).b()
                .a();
        // Connects only when f() is false; when it is already true, STATE_SETUP_FAILED is reported
        // and no connection is started.
        if (!billingClient.f()) {
            Log.d(LOG_TAG, "BillingClient: Start connection...");
            billingClient.n(this);
        } else {
            if(listener != null) {
                listener.onError(BillingErrorListener.STATE_SETUP_FAILED, "");
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d(LOG_TAG, "ON_DESTROY");
        // Requires create() to have run first, since billingClient starts out null.
        if (billingClient.f()) {
            Log.d(LOG_TAG, "BillingClient can only be used once -- closing connection");
            billingClient.c();
        }
    }

    /**
     * Launches the billing flow and returns its response code.
     * The purchases themselves are delivered to {@link BillingClientLifecycle#j(BillingResult, List)}.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only logs; the flow is launched anyway and its code is returned.
        if (!billingClient.f()) {
            Log.e(LOG_TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        // A 0 here only means the flow was shown. The purchase outcome arrives later through j.
        int responseCode = billingResult.b();
        Log.d(LOG_TAG, "launchBillingFlow: BillingResponse " + responseCode + " "
                + billingResult.a());
        return responseCode;
    }

    /**
     * Acknowledge a purchase.
     *
     * @param purchaseToken Token to acknowledge.
     */
    public void acknowledgePurchase(String purchaseToken) {
        Log.d(LOG_TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.b()
                .b(purchaseToken)
                .a();
        // The result is only logged, and the listener hears nothing on failure. A purchase stays
        // in the unacknowledged branch of logAcknowledgementStatus and is sent again on the next
        // processPurchases pass.
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode = billingResult.b();
                String debugMessage = billingResult.a();
                Log.d(LOG_TAG, "acknowledgePurchase: " + responseCode + " " + debugMessage);
            }
        });
    }

    /**
     * Query Google Play Billing for existing subscription purchases.
     * The result is delivered to {@link BillingClientLifecycle#h(BillingResult, List)}.
     */
    public void queryPurchases() {
        // Unlike the checks in create, this does not return; the query is still issued after
        // onError.
        if (!billingClient.f()) {
            Log.e(LOG_TAG, "queryPurchases: BillingClient is not ready");
            if(listener != null) {
                listener.onError(BillingErrorListener.STATE_SETUP_FAILED, "");
            }
        }
        Log.d(LOG_TAG, "queryPurchases: SUBS");

        // Only subscriptions are queried. In-app products never reach purchasesLiveData through
        // this path.
        billingClient.l("subs", this);
    }

    /**
     * Receives the purchases queried by {@link BillingClientLifecycle#queryPurchases()}.
     */
    @Override
    public void h(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        // billingResult is ignored, so the list is published whatever the response code.
        processPurchases(purchases);
    }

    /**
     * Called when the connection setup to Play Billing finishes.
     * On success the SKU details are queried.
     * @param billingResult The result of the setup.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.b();
        Log.d(LOG_TAG, "onBillingSetupFinished: " + responseCode + " "
                + billingResult.a());
        // 0 is the success code. On any other code the SKU query never runs and skuDetailsLiveData
        // keeps no value.
        if (responseCode == 0) {
            // The billing client is ready.
            querySkuDetails();
        } else {
            if(listener != null) {
                listener.onError(BillingErrorListener.STATE_SETUP_FAILED, "");
            }
        }
    }

    /**
     * Called to notify that the connection to the billing service was lost.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect is attempted here; the error goes to the listener and the client stays
        // disconnected.
        Log.d(LOG_TAG, "onBillingServiceDisconnected");
        if(listener != null) {
            listener.onError(BillingErrorListener.STATE_DISCONNECTED, "");
        }
    }

    /**
     * Receives the result of {@link BillingClientLifecycle#querySkuDetails()}.
     * The details are stored as a map of {(key, value) = (SKU, SKUDetails)} in
     * {@link BillingClientLifecycle#skuDetailsLiveData}.
     *
     * @param billingResult Result of the query to Play Billing for sku details.
     * @param skuDetailsList List of sku details that represent the available subscriptions.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Log.wtf(LOG_TAG, "onSkuDetailsResponse: null BillingResult");
            if(listener != null) {
                listener.onError(BillingErrorListener.STATE_SKU_ERROR, "");
            }
            return;
        }

        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        switch (responseCode) {
            case 0:
                Log.i(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

                // Used only for logging; a count mismatch is not reported to the listener.
                int skuCount = this.skuIds.size();
                if (skuDetailsList == null) {
                    // An empty map is published so observers get a value instead of waiting
                    // indefinitely.
                    skuDetailsLiveData.postValue(Collections.<String, SkuDetails>emptyMap());
                    Log.e(LOG_TAG, "onSkuDetailsResponse: " +
                            "Expected " + skuCount + ", " +
                            "Found null SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console.");
                } else {
                    Map<String, SkuDetails> newSkuDetailsMap = new HashMap<String, SkuDetails>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Keyed by n(); entries with the same key overwrite each other. For
                        // example, 3 details sharing 2 keys give a map of size 2 and the mismatch
                        // log.
                        newSkuDetailsMap.put(skuDetails.n(), skuDetails);
                    }
                    skuDetailsLiveData.postValue(newSkuDetailsMap);

                    int skuDetailsCount = newSkuDetailsMap.size();
                    // A partial map is still published. Callers must handle a missing SKU key.
                    if (skuDetailsCount == skuCount) {
                        Log.i(LOG_TAG, "onSkuDetailsResponse: " +
                                "Found " + skuDetailsCount + " SkuDetails");
                    } else {
                        Log.e(LOG_TAG, "onSkuDetailsResponse: " +
                                "Expected " + skuCount + ", " +
                                "Found " + skuDetailsCount + " SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console.");
                    }
                }
                break;
            case 1:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_USER_CANCELED, "USER_CANCELED");
                }
                Log.i(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // Known error response codes.
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_SKU_ERROR, "");
                }
                Log.e(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_SKU_ERROR, "");
                }
                Log.wtf(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * j is called by the Google Play Billing library when new purchases are detected.
     * {@param billingResult}
     * {@param purchases}
     */
    @Override
    public void j(BillingResult billingResult,
                            List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(LOG_TAG, "onPurchasesUpdated: null BillingResult");
            if(listener != null) {
                listener.onError(BillingErrorListener.STATE_PURCHASE_ERROR, "null BillingResult");
            }
            return;
        }

        int responseCode = billingResult.b();
        String debugMessage = billingResult.a();
        Log.d(LOG_TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        switch (responseCode) {
            case 0:
                // Both branches pass the same value on; a null list is published as null.
                if (purchases == null) {
                    Log.d(LOG_TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_USER_CANCELED, "USER_CANCELED");
                }
                Log.i(LOG_TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            // Reported as an error only. The owned purchase is not republished until
            // queryPurchases runs.
            case 7:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_PURCHASE_ERROR, "ITEM_ALREADY_OWNED");
                }
                Log.i(LOG_TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_PURCHASE_ERROR, "DEVELOPER_ERROR");
                }
                Log.e(LOG_TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            // Unlisted codes are reported without logging.
            default:
                if(listener != null) {
                    listener.onError(BillingErrorListener.STATE_PURCHASE_ERROR, "ELSE ERROR CODE");
                }
        }
    }

    /**
     * Send purchase list to the LiveData observer and acknowledge the purchases that are
     * not acknowledged yet.
     * @param purchases Purchases reported by Play Billing.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (null != purchases) {
            Log.d(LOG_TAG,"processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(LOG_TAG,"processPurchases: with no purchases");
        }
        // Never true, so every call republishes, even an identical list.
        if (isPurchaseListUnchanged(purchases)) {
            Log.d(LOG_TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        purchasesLiveData.postValue(purchases);

        if (null != purchases) {
            logAcknowledgementStatus(purchases);
        }
    }
    private boolean isPurchaseListUnchanged(List<Purchase> purchases) {
        return false;
    }

    /**
     * Acknowledges every purchase that is not acknowledged yet and logs how many
     * purchases were already acknowledged.
     * @param purchases all valid purchases.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        // Each purchase in the else branch triggers its own acknowledgement request, and repeated
        // calls repeat the requests.
        for (Purchase purchase : purchases) {
            if (purchase.l()) {
                ack_yes++;
            } else {
                ack_no++;
                acknowledgePurchase(purchase.h());
            }
        }
        Log.d(LOG_TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

    /**
     * Queries the details of the subscription SKUs in {@link BillingClientLifecycle#skuIds}.
     * The result is delivered to
     * {@link BillingClientLifecycle#onSkuDetailsResponse(BillingResult, List)}.
     */
    public void querySkuDetails() {
        Log.d(LOG_TAG, "querySkuDetails");
        for(int i = 0; i < this.skuIds.size(); i ++) {
            Log.e(LOG_TAG, "query:    " + this.skuIds.get(i));
        }
        // Uses the current skuIds. An empty list still sends a request.
        SkuDetailsParams params = SkuDetailsParams.c()
                .c("subs")
                .b(this.skuIds)
                .a();
        Log.i(LOG_TAG, "querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params,
                        this);
    }
}
