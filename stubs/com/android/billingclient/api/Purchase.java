// Stand-in for Play Billing's Purchase (Play Billing is not served); names as BillingClientLifecycle, PremiumPurchaseActivity and PurchaseItem call them.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A purchase the stand-in store knows of. There are none unless a test records one with
 * {@link BillingClient#addTestPurchase}. Its JSON holds the order id, package, product, token,
 * time, state (1 = purchased) and acknowledgement; it carries no store signature.
 */
public class Purchase {

    private final String mSkuType;
    private final String mSku;
    private final String mPackageName;
    private final String mOrderId;
    private final String mPurchaseToken;
    private final long mPurchaseTime;
    private boolean mAcknowledged;

    Purchase(String skuType, String sku, String packageName) {
        this.mSkuType = skuType;
        this.mSku = sku;
        this.mPackageName = packageName;
        this.mOrderId = "TEST." + UUID.randomUUID();
        this.mPurchaseToken = UUID.randomUUID().toString();
        this.mPurchaseTime = System.currentTimeMillis();
    }

    public List<String> getSkus() {
        return Collections.singletonList(mSku);
    }

    /** The purchase token. */
    public String h() {
        return mPurchaseToken;
    }

    /** Whether the purchase has been acknowledged. */
    public boolean l() {
        return mAcknowledged;
    }

    public String getOriginalJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", mOrderId);
            json.put("packageName", mPackageName);
            json.put("productIds", new JSONArray(getSkus()));
            json.put("purchaseTime", mPurchaseTime);
            json.put("purchaseState", 1);
            json.put("purchaseToken", mPurchaseToken);
            json.put("acknowledged", mAcknowledged);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empty: the stand-in store signs nothing. */
    public String getSignature() {
        return "";
    }

    String getSkuType() {
        return mSkuType;
    }

    void setAcknowledged() {
        this.mAcknowledged = true;
    }
}
