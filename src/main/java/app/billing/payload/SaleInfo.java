/*
 * Holds a sale's id, its deadline string and an encrypted info blob. isValid checks the current
 * time against the parsed deadline. getSaleInfoMap decrypts info and parses it as a JSON map of
 * string keys to integers. Every failure path there returns an empty map instead of throwing.
 */
package app.billing.payload;

import android.text.TextUtils;

import app.util.TextCipher;
import app.util.JsonUtils;

import com.teltatro.vietnam.exception.DecodeException;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SaleInfo {
    public String id;
    public String deadline = "";

    public static boolean isValid(SaleInfo mSaleInfo) {
        if (mSaleInfo == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // An empty or unparseable deadline becomes 0, so that sale is never valid. The check is
        // inclusive: now equal to the deadline still counts as valid.
        return now <= mSaleInfo.getDeadlineInMills();
    }

    public String info = "";

    public long getDeadlineInMills() {
        if (TextUtils.isEmpty(deadline)) {
            return 0;
        }
        long dd = 0;
        // The deadline must end with a numeric zone offset such as +0800; otherwise parse fails
        // and 0 is returned.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        try {
            Date date = dateFormat.parse(deadline);
            dd = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dd;
    }

    public Map<String, Integer> getSaleInfoMap() {
        if (TextUtils.isEmpty(info)) {
            return new HashMap<>();
        }
        try {
            String decInfo = TextCipher.decryptAes(info, 1, BaseApplication.getContext());
            if (TextUtils.isEmpty(decInfo)) {
                return new HashMap<>();
            }
            return JsonUtils.fromJsonMap(decInfo, int.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DecodeException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }
}
