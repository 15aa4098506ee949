/*
 * Builds its whole row in code at construction. A weighted period label takes the left side, and a
 * right-aligned column holds the bold price above the smaller, grey, struck-through original
 * price. The setters only change the text, colour or visibility of these three views, so after
 * construction they can be called in any order.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

/**
 * One purchase option of the price card: the payment period on the left, the price on the right
 * and, under it, the struck-through original price. The original price is hidden until
 * setOriginalPriceVisible(true); a discounted option shows its price in red.
 */
public class PriceLayout extends LinearLayout {

    private TextView mPaymentMethod;
    private TextView mPrice;
    private TextView mOriginalPrice;

    public PriceLayout(Context context) {
        this(context, null);
    }

    public PriceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Clickable so the whole row receives taps.
        setClickable(true);
        int padding = DisplayUtil.dpToPx(16f);
        // Vertical padding is half the horizontal: 16dp at the sides, 8dp at top and bottom,
        // halved as an int px value.
        setPadding(padding, padding / 2, padding, padding / 2);
        int black = ContextCompat.getColor(context, R.color.color_black_text);

        mPaymentMethod = new TextView(context);
        mPaymentMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mPaymentMethod.setTextColor(black);
        // Width 0 with weight 1 gives the label all the width the price column does not need,
        // which pushes the column to the right edge.
        addView(mPaymentMethod, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout priceColumn = new LinearLayout(context);
        priceColumn.setOrientation(VERTICAL);
        priceColumn.setGravity(Gravity.END);
        mPrice = new TextView(context);
        mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        mPrice.setTypeface(Typeface.DEFAULT_BOLD);
        mPrice.setTextColor(black);
        priceColumn.addView(mPrice);
        mOriginalPrice = new TextView(context);
        mOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        mOriginalPrice.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        // The flag is OR-ed into the current paint flags, so the flags TextView already set stay
        // on.
        mOriginalPrice.setPaintFlags(mOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // GONE rather than INVISIBLE, so the hidden line takes no space and the price alone sets
        // the column's height.
        mOriginalPrice.setVisibility(GONE);
        priceColumn.addView(mOriginalPrice);
        addView(priceColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPaymentMethod(String method) {
        mPaymentMethod.setText(method);
    }

    public void setPrice(String price) {
        mPrice.setText(price);
    }

    public void setOriginalPrice(String originalPrice) {
        mOriginalPrice.setText(originalPrice);
    }

    public void setOriginalPriceVisible(boolean visible) {
        mOriginalPrice.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDiscounted(boolean discounted) {
        // false restores the same black used in initViews.
        mPrice.setTextColor(ContextCompat.getColor(getContext(),
                discounted ? R.color.color_red : R.color.color_black_text));
    }
}
