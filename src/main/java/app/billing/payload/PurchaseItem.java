package app.billing.payload;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.json.JSONException;

/**
 * One store purchase as the server records it: the fields of the store's purchase JSON that name
 * the purchase, plus that JSON and its signature as the receipt.
 */
public class PurchaseItem {
    public String order_id;
    public String package_name;
    public String product_id;
    public String purchase_token;
    public long purchase_time;
    public int purchase_state;
    public String receipt;
    public String signature;

    /**
     * Throws JSONException when the purchase's JSON can't be read. A single "productId" or the
     * first of "productIds" names the product.
     */
    public PurchaseItem(Purchase purchase) throws JSONException {
        JSONObject json = new JSONObject(purchase.getOriginalJson());
        order_id = json.optString("orderId", null);
        package_name = json.optString("packageName", null);
        product_id = json.has("productIds")
                ? json.getJSONArray("productIds").optString(0, null)
                : json.optString("productId", null);
        purchase_token = json.getString("purchaseToken");
        purchase_time = json.optLong("purchaseTime");
        purchase_state = json.optInt("purchaseState");
        receipt = purchase.getOriginalJson();
        signature = purchase.getSignature();
    }
}
