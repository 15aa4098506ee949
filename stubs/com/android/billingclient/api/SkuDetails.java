// Stand-in for Play Billing's SkuDetails (Play Billing is not served); names as BillingClientLifecycle and PremiumPurchaseActivity call them.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A product as the stand-in store offers it. The price is worked out from the product id: a
 * subscription id names its months ("1m", "3m", "12m") and may name a discount ("30off"); each
 * month costs {@link #MONTHLY_PRICE_MICROS}, in US dollars.
 */
public class SkuDetails {

    /** 4.99 US dollars a month. */
    static final long MONTHLY_PRICE_MICROS = 4_990_000L;
    private static final Pattern MONTHS = Pattern.compile("(\\d+)m(?:_|$)");
    private static final Pattern DISCOUNT = Pattern.compile("(\\d+)off");

    private final String mSku;
    private final String mType;
    private final long mPriceAmountMicros;

    SkuDetails(String sku, String type) {
        this.mSku = sku;
        this.mType = type;
        this.mPriceAmountMicros = priceOf(sku);
    }

    /** Months named by the id (1 if none) times the monthly price, less the id's discount, in whole cents. */
    private static long priceOf(String sku) {
        Matcher months = MONTHS.matcher(sku);
        long count = months.find() ? Long.parseLong(months.group(1)) : 1;
        Matcher discount = DISCOUNT.matcher(sku);
        int percentOff = discount.find() ? Math.min(100, Integer.parseInt(discount.group(1))) : 0;
        long micros = count * MONTHLY_PRICE_MICROS * (100 - percentOff) / 100;
        return Math.round(micros / 10_000.0) * 10_000L;
    }

    /** The product id. */
    public String n() {
        return mSku;
    }

    String getType() {
        return mType;
    }

    /** The price as shown, e.g. "$4.99". */
    public String getPrice() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        return format.format(mPriceAmountMicros / 1_000_000.0);
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
