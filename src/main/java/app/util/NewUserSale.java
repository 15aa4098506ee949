/*
 * Builds, stores and reads a promotional sale record. buildSaleInfoJson produces a JSON record
 * with an encrypted per-product map and a deadline one day ahead, and setNewUserSaleInfo saves
 * such a string in preferences. The instance getters parse the saved string into a SaleInfo on
 * first use. Once a parse succeeds, the cached record is kept for the object's lifetime, so a
 * later setNewUserSaleInfo is not seen by an existing instance.
 */
package app.util;

import android.text.TextUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import app.billing.payload.SaleInfo;
import app.config2.AppPreferences;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class NewUserSale {

    private SaleInfo saleInfo;

    /**
     * Product keys map to integer flags, which are serialized to JSON and encrypted with
     * TextCipher before going into the record's info field.
     */
    public static String buildSaleInfoJson() throws Exception {
        Map<String, Integer> saleInfoList = new HashMap<String, Integer>();
        saleInfoList.put("vi1", 0);
        saleInfoList.put("vi3", 0);
        saleInfoList.put("vi12", 1);

        String saleInfoStr = JsonUtils.mapToJson(saleInfoList);

        // The deadline is now plus 86,400,000 ms, formatted with date, time and numeric zone
        // offset in the default locale.
        long timeOfOneDay = 1 * 60 * 60 * 24 * 1000l;
        long now = System.currentTimeMillis();

        long mills = now + timeOfOneDay;
        String pattern = "yyyy-MM-dd HH:mm:ss Z";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String date = sdf.format(mills);
        SaleInfo info = new SaleInfo();
        info.info = TextCipher.encryptAes(saleInfoStr, 1, BaseApplication.getContext());
        info.id = "salefornew_20200401";
        info.deadline = date;

        return JsonUtils.toJson(info);
    }

    /**
     * Parses only while nothing is cached. An empty preference or a parse failure leaves saleInfo
     * null, so the next call tries again.
     */
    private void loadSaleInfo() {
        if (this.saleInfo == null) {
            String saleInfoStr = AppPreferences.getInstance(BaseApplication.getContext()).getNewUserSaleInfo();
            if (!TextUtils.isEmpty(saleInfoStr)) {
                try {
                    this.saleInfo = JsonUtils.fromJson(saleInfoStr, SaleInfo.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setNewUserSaleInfo(String data) {
        AppPreferences.getInstance(BaseApplication.getContext()).setNewUserSaleInfo(data);
    }

    /**
     * The sale is valid only when NetworkUtil reports no user type and SaleInfo accepts the
     * record; an IOException from either check yields false.
     */
    public boolean isSaleValid() {
        loadSaleInfo();
        try {
            return !NetworkUtil.hasUserType(BaseApplication.getContext()) && SaleInfo.isValid(this.saleInfo);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns 0 when no record is stored or the stored one cannot be parsed.
     */
    public long getDeadlineInMills() {
        loadSaleInfo();
        if (this.saleInfo == null) {
            return 0l;
        }
        return this.saleInfo.getDeadlineInMills();
    }

    public String getSaleId() {
        loadSaleInfo();
        if (this.saleInfo == null) {
            return null;
        }
        return this.saleInfo.id;
    }

    public Map<String, Integer> getSaleInfoMap() {
        loadSaleInfo();
        if (this.saleInfo == null) {
            return new HashMap<String, Integer>();
        }
        return this.saleInfo.getSaleInfoMap();
    }
}
