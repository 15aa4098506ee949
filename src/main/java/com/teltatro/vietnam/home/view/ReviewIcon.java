/*
 * Compound view that inflates a round icon with a title and an optional numeric badge, then takes
 * its initial images and text from XML attributes. Once laid out, it sizes itself relative to
 * screen width. The constructor inflates the layout, binds the child fields, applies the
 * attributes through the public setters, and then registers a one-shot layout listener. Callers
 * later change the badge count, label icon and backgrounds through those setters.
 */
package com.teltatro.vietnam.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.StyleableRes;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;

public class ReviewIcon extends FrameLayout {

    @BindView(R.id.review_bg_cardview)
    CardView mReviewBgCardview;
    @BindView(R.id.review_icon)
    ImageView mReviewIcon;
    @BindView(R.id.review_rc_layout)
    RCRelativeLayout mReviewRcLayout;
    @BindView(R.id.review_icon_container)
    FrameLayout mReviewIconContainer;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.review_main_container)
    RelativeLayout mReviewMainContainer;
    @BindView(R.id.red_dot)
    TextView mRedDot;
    @BindView(R.id.review_title)
    TextView mReviewTitle;

    /**
     * Attribute values read once in the constructor; when an attribute is absent, each falls back
     * to the default passed to getResourceId or getBoolean.
     */
    private int mainIconResId;
    private int labelResId;
    private int backgroundResId;
    private boolean fixedTitleWidth = false;
    /**
     * Title width in dp, used only when fixedTitleWidth is true.
     */
    private int fixedTitleWidthDp = 125;

    public ReviewIcon(@NonNull Context context) {
        this(context, null);
    }

    public ReviewIcon(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void markRead() {
        mRedDot.setVisibility(GONE);
        // Replaces whatever background setReviewIcon applied with a flat color, on the same view
        // that shows the main image.
        mReviewIcon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_gray_light));
    }

    public void hideLabelIcon() {
        mIcon.setVisibility(GONE);
    }

    public void setLabelIcon(int resId) {
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(resId);
    }

    public void setMainIcon(int resId) {
        mReviewIcon.setImageResource(resId);
    }

    public void setRedDotNum(int num) {
        // Zero or negative hides the badge; for example, 3 shows the text "3".
        if (num <= 0) {
            mRedDot.setVisibility(GONE);
        } else {
            mRedDot.setVisibility(VISIBLE);
            mRedDot.setText(String.valueOf(num));
        }
    }

    public void setReviewIcon(int resId) {
        mReviewIcon.setBackgroundResource(resId);
    }


    public ReviewIcon(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_review_icon, this);
        // Binding must follow inflate, because the fields are looked up among the inflated
        // children and the setters below dereference them.
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.ReviewIcon);
        mainIconResId = typedArray.getResourceId(2, R.drawable.icon_v_review);
        labelResId = typedArray.getResourceId(3, R.string.video_review);
        backgroundResId = typedArray.getResourceId(0, R.drawable.bg_green_gradient_vertical);
        fixedTitleWidth = typedArray.getBoolean(1, false);
        // Recycle only after all four values are read; the array must not be used after this.
        typedArray.recycle();

        setReviewIcon(backgroundResId);
        setMainIcon(mainIconResId);
        mReviewTitle.setText(labelResId);

        mReviewMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so it runs only once; otherwise the requestLayout below would
                // trigger another global layout and repeat the work.
                mReviewMainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The container becomes a square of 20% of screen width, rounded: on a 1080 px
                // screen, 1080*0.2+0.5 = 216.5, truncated to 216.
                mReviewMainContainer.getLayoutParams().width = (int) ((DisplayUtil.getScreenWidth() * .2f) + .5f);
                mReviewMainContainer.getLayoutParams().height = (int) ((DisplayUtil.getScreenWidth() * .2f) + .5f);
                if (fixedTitleWidth) {
                    mReviewTitle.getLayoutParams().width = DisplayUtil.dpToPx(fixedTitleWidthDp);
                } else {
                    // A title without a fixed width gets 26% of screen width, for example
                    // 1080*0.26+0.5 = 281.3, which becomes 281 px.
                    mReviewTitle.getLayoutParams().width = (int) ((DisplayUtil.getScreenWidth() * .26f) + .5f);
                }
                // A radius of half the side, 108 for a 216 square, turns the card into a circle.
                mReviewBgCardview.setRadius(mReviewMainContainer.getLayoutParams().width * 1.0f / 2.0f);
                // The layout params were edited in place rather than reassigned, so a new layout
                // pass must be requested for the sizes to take effect.
                requestLayout();
            }
        });
    }
}
