/*
 * Builds a purchase payload from Play Billing purchases. Each request gets the session user id and
 * a fresh EnvInfo, and iap_str carries the purchases as JSON. A normal purchase sends only the
 * first purchase as one JSON object, while a restore sends every purchase as a JSON array. The
 * coupon and sale fields are left for the caller to fill.
 */
package app.billing.payload;

import app.config2.AppPreferences;
import app.util.JsonUtils;

import com.android.billingclient.api.Purchase;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PurchaseRequest {
    public String user_id;
    public EnvInfo env;
    public boolean is_restore;
    public String iap_str;
    public String coupon_code;
    public String coupon_pid;
    public String sale_id;

    public PurchaseRequest(){
        // Every request captures the environment when it is constructed.
        env=new EnvInfo();
    }

    public static PurchaseRequest convertPurchase2Info(List<Purchase> ps, boolean isRestore) throws IOException {
        PurchaseRequest request=new PurchaseRequest();
        request.user_id = AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId();
        // With no purchases, iap_str stays null and only user_id and env are set.
        if(ps.isEmpty()){
            return request;
        }
        // Only ps.get(0) is used, and any further purchases are ignored. A JSONException while
        // wrapping it leaves iap_str null.
        if(!isRestore){
            try {
                PurchaseItem item=new PurchaseItem(ps.get(0));
                 request.iap_str= JsonUtils.toJson(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else{
            List<PurchaseItem> list=new ArrayList<>();

            // A purchase whose wrapping throws JSONException is skipped. For example, three
            // purchases with one failing give a two-element array.
            for(int i=0;i<ps.size();i++){
                try {
                    PurchaseItem item=new PurchaseItem(ps.get(i));
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            request.iap_str=JsonUtils.toJson(list);
        }
        return request;
    }
}
