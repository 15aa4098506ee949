/*
 * Maps three tag keys to product ID strings. The "vi12" entry of a flash-sale map can swap the ID
 * for the 12 tag to a discounted variant. The is…Product checks recognize those two variants by
 * exact string match.
 */
package com.teltatro.vietnam.utils.pay;

import app.util.ListUtil;

import java.util.HashMap;
import java.util.Map;

public class ProductIds {
    public static final String PRODUCT_ID_TAG1                   = "productIdTag1";
    public static final String PRODUCT_ID_TAG3                   = "productIdTag3";
    public static final String PRODUCT_ID_TAG12                  = "productIdTag12";

    /**
     * These are the levels compared with the flash-sale "vi12" value in buildProductIds.
     */
    public static final int VI12_NONE = 0;
    public static final int VI12_30OFF = 1;
    public static final int VI12_50OFF = 2;

    /**
     * Discounts are written as fractions from 0 to 1, so 0.30f means 30 percent off.
     */
    public static final float NO_DISCOUNT = 0.00f;
    public static final float DISCOUNT_30 = 0.30f;
    public static final float DISCOUNT_50 = 0.50f;
    public static final float DISCOUNT_15 = 0.15f;

    public static Map<String, String> buildProductIds(Map<String,Integer> flashsale) {
        Map<String,String> ids = new HashMap<String, String>();
        ids.put(PRODUCT_ID_TAG1, "com.teltatro.vietnam.p.1m_2020.3");
        ids.put(PRODUCT_ID_TAG3, "com.teltatro.vietnam.p.3m_2020.3");
        ids.put(PRODUCT_ID_TAG12, "com.teltatro.vietnam.p.12m_2020.3");
        // A null or empty map keeps the three default IDs.
        if(ListUtil.isMapNotEmpty(flashsale)) {
            // The null check must come first, because the switch unboxes the Integer and would
            // throw NullPointerException on null. A value of 0 or any other unlisted value keeps
            // the default. For example, {"vi12": 2} selects the 50off ID.
            if(flashsale.get("vi12") != null) {
                switch (flashsale.get("vi12")){
                    case VI12_30OFF:
                        ids.put(PRODUCT_ID_TAG12, "com.teltatro.vietnam.p.12m_30off_2020.3");
                        break;
                    case VI12_50OFF:
                        ids.put(PRODUCT_ID_TAG12, "com.teltatro.vietnam.p.12m_50off_2020.3");
                        break;
                }
            }
        }
        return ids;
    }

    /**
     * Returns true only for the two discounted IDs for the 12 tag. A null productId gives false,
     * because equals is called on the literal.
     */
    public static boolean isDiscountedProduct(String productId) {
        return is30OffProduct(productId) || is50OffProduct(productId);
    }

    public static boolean is30OffProduct(String productId) {
        return "com.teltatro.vietnam.p.12m_30off_2020.3".equals(productId);
    }

    public static boolean is50OffProduct(String productId) {
        return "com.teltatro.vietnam.p.12m_50off_2020.3".equals(productId);
    }
}
