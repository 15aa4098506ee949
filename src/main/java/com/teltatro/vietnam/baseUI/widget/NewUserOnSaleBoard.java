/*
 * Shows a promotion board in two states, an expanded panel and a collapsed bar, each with an
 * upgrade button that opens the premium intro screen. initViews inflates and binds the layout,
 * wires the buttons, and adds a label and a countdown view built in code to the countdown row.
 * Tapping the close view runs collapse, which slides the panel away and the bar in and records the
 * state in expanded; refreshState uses that flag to show the matching layout. startCountdown
 * drives both countdowns, and the collapsed one hides the whole board when it finishes.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.premium.activity.PremiumIntroActivity;

public class NewUserOnSaleBoard extends FrameLayout {
    @BindView(R.id.expand_layout_bg)
    ImageView mExpandLayoutBg;
    @BindView(R.id.expand_layout_bg_rp)
    ImageView mExpandLayoutBgRp;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.subtitle)
    AppCompatTextView mSubtitle;
    @BindView(R.id.count_down_layout)
    PowerFlowLayout mCountDownLayout;
    @BindView(R.id.upgrade_btn)
    Button mUpgradeBtn;
    @BindView(R.id.expand_layout_container)
    LinearLayout mExpandLayoutContainer;
    @BindView(R.id.iv_close)
    FrameLayout mIvClose;
    @BindView(R.id.expand_layout)
    ConstraintLayout mExpandLayout;
    @BindView(R.id.background_in_collapse)
    FrameLayout mBackgroundInCollapse;
    @BindView(R.id.box_in_collapsse)
    ImageView mBoxInCollapsse;
    @BindView(R.id.upgrade_btn_in_collapse)
    Button mUpgradeBtnInCollapse;
    @BindView(R.id.countdown_in_collapse)
    CountDownTextView mCountdownInCollapse;
    @BindView(R.id.collapse_layout)
    ConstraintLayout mCollapseLayout;

    /**
     * Set to true by collapse and read by refreshState: true shows the collapsed bar, false the
     * expanded panel.
     */
    private boolean expanded = false;
    private CountDownTextView countDownText;
    private TextView saleTimeText;
    /**
     * Kept in fields so the first slide's end listener can start the second slide and
     * onDetachedFromWindow can strip listeners.
     */
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;

    public NewUserOnSaleBoard(Context context) {
        this(context, null);
    }

    public NewUserOnSaleBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserOnSaleBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_new_user_sale_board, this , true);
        ButterKnife.bind(this);

        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse();
            }
        });
        // Setting any click listener makes the board clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // upgradeClickListener is a field initializer; Java runs it after super() and before the
        // rest of the constructor, so it is already set when initViews runs.
        mCollapseLayout.setOnClickListener(upgradeClickListener);
        mUpgradeBtn.setOnClickListener(upgradeClickListener);
        mUpgradeBtnInCollapse.setOnClickListener(upgradeClickListener);


        saleTimeText = new TextView(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Sizes are given in dp and converted to pixels; the text size is converted from sp and
        // passed with COMPLEX_UNIT_PX so it is not scaled again.
        saleTimeText.setMinHeight(DisplayUtil.dpToPx(30.0F));
        params.topMargin = DisplayUtil.dpToPx(5.0F);
        params.rightMargin = DisplayUtil.dpToPx(2.0F);
        params.leftMargin = DisplayUtil.dpToPx(2.0F);
        saleTimeText.setLayoutParams(params);
        saleTimeText.setText(R.string.info_sale_time);
        saleTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(18.0F));
        saleTimeText.setTextColor(Color.parseColor("#9e8754"));
        saleTimeText.setGravity(Gravity.CENTER);

        // The label is added before the countdown, so it comes first in the flow row.
        mCountDownLayout.addView(saleTimeText);

        countDownText = new CountDownTextView(context);
        // Unlike the label, which has only a minimum height, the countdown is fixed at 30 dp tall,
        // with 20 dp of side padding inside its background.
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(30.0F));
        params1.topMargin = DisplayUtil.dpToPx(5.0F);
        params1.rightMargin = DisplayUtil.dpToPx(2.0F);
        params1.leftMargin = DisplayUtil.dpToPx(2.0F);
        countDownText.setPadding(DisplayUtil.dpToPx(20.0F), 0, DisplayUtil.dpToPx(20.0F), 0);
        countDownText.setLayoutParams(params1);
        countDownText.setBackgroundResource(R.drawable.bg_new_user_countdown);
        countDownText.setTextColor(Color.WHITE);
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.spToPx(18.0F));
        countDownText.setGravity(Gravity.CENTER);
        countDownText.setTypeface(null, Typeface.BOLD);

        mCountDownLayout.addView(countDownText);
    }

    // Slides the expanded panel out, then slides the collapsed bar in.
    private void collapse(){
        this.expanded = true;
        // The panel slides down by its own measured height. Its height is read now, so an unmeasured
        // panel gives 0 and no visible slide.
        expandAnimator = ObjectAnimator.ofFloat(mExpandLayout, View.TRANSLATION_Y, 0, mExpandLayout.getMeasuredHeight());
        expandAnimator.setDuration(200);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting the translation after hiding lets the panel reappear in place if
                // refreshState shows it again.
                mExpandLayout.setVisibility(View.GONE);
                mExpandLayout.setTranslationY(0);
                mCollapseLayout.setVisibility(View.VISIBLE);
                // collapseAnimator is assigned before expandAnimator starts, so it is already set
                // when this runs.
                collapseAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The bar is usually GONE and unmeasured here; measuring it at the board's exact width
        // with an unspecified height gives its natural height.
        if (mCollapseLayout.getMeasuredHeight() == 0) {
            mCollapseLayout.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Starts the bar one full height above its place and slides it down; for example, a 60 px
        // bar moves from -60 to 0 over 500 ms.
        collapseAnimator = ObjectAnimator.ofFloat(mCollapseLayout, View.TRANSLATION_Y, -1 * mCollapseLayout.getMeasuredHeight(), 0);
        collapseAnimator.setDuration(500);
        expandAnimator.start();
    }

    /**
     * Also forces the board itself visible, which undoes the hide done when the collapsed
     * countdown finishes.
     */
    public void refreshState() {
        setVisibility(View.VISIBLE);
        if(expanded) {
            mCollapseLayout.setVisibility(View.VISIBLE);
            mExpandLayout.setVisibility(View.GONE);
        } else {
            mExpandLayout.setVisibility(View.VISIBLE);
            mCollapseLayout.setVisibility(View.GONE);
        }
    }

    public void startCountdown(long endTime) {
        mCountdownInCollapse.startCountDown(endTime);
        countDownText.startCountDown(endTime);

        // Only the collapsed countdown carries a finish callback, and it hides the whole board;
        // the inline countdown counts toward the same end time.
        mCountdownInCollapse.setOnCountDownCallback(new CountDownTextView.CountDownCallback() {
            @Override
            public void onFinish() {
                setVisibility(GONE);
            }
        });
    }

    private OnClickListener upgradeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(getContext(), PremiumIntroActivity.class);
            getContext().startActivity(i);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stripping the listeners keeps a slide still running from switching layouts or starting
        // the second slide after detach.
        if(expandAnimator != null)
            expandAnimator.removeAllListeners();
    }
}
