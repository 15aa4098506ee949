/*
 * Three-heart life indicator. loseHeart greys the hearts one at a time in the order heart 1, 2, 3.
 * restoreHearts tints all three red again and resets the count. getCurPos reports how many hearts
 * have been lost.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

public class HeartView extends LinearLayout {
    @BindView(R.id.heart_3)
    ImageView mHeart3;
    @BindView(R.id.heart_2)
    ImageView mHeart2;
    @BindView(R.id.heart_1)
    ImageView mHeart1;

    /**
     * Counts hearts lost since the last restore; 0 means all are red.
     */
    int curPos = 0;

    int heartCount = 3;

    public HeartView(Context context) {
        this(context, null);
    }

    /**
     * The counter is not capped: after the third heart, further calls change nothing on screen,
     * but getCurPos keeps rising, so four calls give 4.
     */
    public void loseHeart() {
        curPos++;
        switch (curPos) {
            case 1:
                mHeart1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray_light)));
                break;
            case 2:
                mHeart2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray_light)));
                break;
            case 3:
                mHeart3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray_light)));
                break;
            default:
                break;
        }
    }

    /**
     * Resets the tints to red and curPos to zero.
     */
    public void restoreHearts() {
        curPos = 0;
        mHeart1.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_red)));
        mHeart2.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_red)));
        mHeart3.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_red)));
    }

    public int getCurPos() {
        return curPos;
    }

    public HeartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflate before bind so the three heart ids exist for ButterKnife.
        LinearLayout.inflate(context, R.layout.layout_heart_view, this);
        ButterKnife.bind(this);
    }


}
