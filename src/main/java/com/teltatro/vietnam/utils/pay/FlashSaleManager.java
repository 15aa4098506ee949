/*
 * Keeps a flash-sale record that is stored as JSON in a KeyValueStore and answers questions about
 * it. Each instance parses the stored JSON into a SaleInfo when it is built and again on reload().
 * When no record is loaded, the getters return defaults. The static setters write to the store and
 * do not touch existing instances, so call reload() after setFlashSaleInfo or clearFlashSale for
 * an instance to see the change.
 */
package com.teltatro.vietnam.utils.pay;

import android.text.TextUtils;

import app.billing.payload.SaleInfo;
import app.database.KeyValueStore;
import app.util.NetworkUtil;
import app.util.JsonUtils;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FlashSaleManager {

    public static void clearFlashSale(){
        // Stores null through the same setter, which loadSaleInfo reads back as no sale because it
        // treats an empty value that way.
        setFlashSaleInfo(null);
    }

    private SaleInfo saleInfo;
    private KeyValueStore storage;

    public FlashSaleManager() {
        storage = new KeyValueStore();
        loadSaleInfo();
    }


    private void loadSaleInfo() {
        // Resets the sale first, so a missing or unparsable value leaves saleInfo null and does
        // not keep an earlier sale.
        saleInfo = null;
        String saleInfoJson = storage.getFlashSaleInfo();
        if (TextUtils.isEmpty(saleInfoJson)) {
            return;
        }
        try {
            saleInfo = JsonUtils.fromJson(saleInfoJson, SaleInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setFlashSaleInfo(String saleInfoJson) {
        KeyValueStore storage = new KeyValueStore();
        storage.setFlashSaleInfo(saleInfoJson);
    }

    public boolean hasValidSale() {
        try {
            // A sale counts only when NetworkUtil.hasUserType returns false and SaleInfo.isValid
            // accepts the record. An IOException from either call also gives false.
            if (!NetworkUtil.hasUserType(BaseApplication.getContext()) && SaleInfo.isValid(saleInfo)) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    public void reload() {
        loadSaleInfo();
    }

    public int getBiggestSaleDiscountType() {
        if (saleInfo == null) {
            return 0;
        }

        // Starts at 0, so an empty map gives 0. For example, values {1, 2} give 2.
        int biggest = 0;
        for (Map.Entry<String, Integer> info : saleInfo.getSaleInfoMap().entrySet()) {
            biggest = Math.max(biggest, info.getValue());
        }
        return biggest;
    }

    public long getDeadlineInMills() {
        if (saleInfo == null) {
            return 0;
        }
        return saleInfo.getDeadlineInMills();
    }

    public String getSaleId() {
        if (saleInfo == null) {
            return null;
        }
        return saleInfo.id;
    }

    public Map<String, Integer> getSaleInfoMap() {
        if (saleInfo == null) {
            // Returns a new empty map each time, so changes made to it are never kept.
            return new HashMap<>();
        }

        return saleInfo.getSaleInfoMap();
    }
}
