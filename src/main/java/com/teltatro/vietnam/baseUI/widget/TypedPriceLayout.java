/*
 * Compound view that inflates a price layout holding three price rows and a card, binds them with
 * ButterKnife and sizes the card from the screen width. The card gets a fixed width at
 * construction. setCardWidth widens it, and setMargins changes its side margins, each by writing
 * new layout params.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

import app.util.DisplayUtil;

public class TypedPriceLayout extends LinearLayout {

    @BindView(R.id.year)
    public PriceLayout mYear;

    @BindView(R.id.months)
    public PriceLayout mMonths;

    @BindView(R.id.one_month)
    public PriceLayout mOneMonth;

    @BindView(R.id.card_view)
    CardView mCardView;

    @BindView(R.id.mask_for_exchange)
    FrameLayout mMaskForExchange;

    public TypedPriceLayout(Context context) {
        this(context, null);
    }

    public TypedPriceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypedPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this view as root and attach set to true adds the layout's views as children,
     * so binding runs against this view.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_price_layout, this, true);
        ButterKnife.bind(this, v);
        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
        // The card spans the screen width less 60 dp, and disabling it and making it non-clickable
        // keeps it from reacting to clicks.
        params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(60);
        mCardView.setLayoutParams(params);
        mCardView.setEnabled(false);
        mCardView.setClickable(false);
    }

    public void setMargins(float leftMargin, float rightMargin) {
        // The cast requires the card's parent in the inflated layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
        params.leftMargin = DisplayUtil.dpToPx(leftMargin);
        params.rightMargin = DisplayUtil.dpToPx(rightMargin);
        mCardView.setLayoutParams(params);
    }

    public void setCardWidth() {
        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
        // Screen width less 30 dp, which is 30 dp wider than the width set at construction.
        params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(30);
        mCardView.setLayoutParams(params);
    }

}
