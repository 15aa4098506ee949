/*
 * Shows a sale banner with a countdown; tapping it opens the premium purchase screen, and it hides
 * itself when the countdown finishes. initViews inflates and binds the layout, then after the
 * first layout pass sizes the countdown's padding and the corner radius from the measured height.
 * showWithDiscount picks a background for the discount code and plays a pop-in animation the first
 * time only. hide and the countdown's finish both set the board GONE.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AnimatorFactory;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.premium.activity.PremiumPurchaseActivity;

public class OnSaleBoard extends FrameLayout {
    @BindView(R.id.count_down)
    CountDownTextView mCountDown;
    @BindView(R.id.rc_layout)
    RCRelativeLayout mRcLayout;
    @BindView(R.id.main_container)
    FrameLayout mMainContainer;

    /**
     * Guards the pop-in so it plays once per instance; later shows just make the board visible.
     */
    private boolean hasAnimated = false;

    public OnSaleBoard(Context context) {
        this(context, null);
    }

    public OnSaleBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnSaleBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_sale_board, this , true);
        ButterKnife.bind(this);

        mCountDown.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the sizing runs only once, on the first layout
                // pass.
                mCountDown.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = mRcLayout.getMeasuredHeight();
                // Both values follow the measured height: a 40 px height gives 40 * 0.35 + 0.5 =
                // 14.5, truncated to a padding of 14, and a radius of 20.
                int padding = (int) ((height * 0.35f) + 0.5f);
                mCountDown.setPadding(padding, 0, padding, 0);
                mRcLayout.setRadius(height / 2);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), PremiumPurchaseActivity.class);
                getContext().startActivity(i);
            }
        });
        mCountDown.setOnCountDownCallback(new CountDownTextView.CountDownCallback() {
            @Override
            public void onFinish() {
                setVisibility(GONE);
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showWithDiscount(int disCount) {
        // Only codes 2 and 1 change the background; any other value keeps the current one.
        if (disCount == 2) {
            mMainContainer.setBackgroundResource(R.drawable.bg_flash_sale_board_50off);
        } else if (disCount == 1) {
            mMainContainer.setBackgroundResource(R.drawable.bg_flash_sale_board_30off);
        }
        if (!hasAnimated) {
            hasAnimated = true;
            // Over 1800 ms the keyframe values hold at 0 for the first 900 ms, rise to 1.06 by
            // about 1188 ms, settle to 1.0 by about 1494 ms and stay there.
            ObjectAnimator animator = AnimatorFactory.scaleKeyframeAnimator(1800, this,
                    Keyframe.ofFloat(0, 0),
                    Keyframe.ofFloat(0.5f, 0),
                    Keyframe.ofFloat(0.66f, 1.06f),
                    Keyframe.ofFloat(0.83f, 1.0f),
                    Keyframe.ofFloat(1.0f, 1.0f)
            );
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Visibility is set on start, so the board appears only once the animation
                    // begins.
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The finish callback set in initViews hides the board when this countdown ends.
     */
    public void startCountdown(long endTime) {
        mCountDown.startCountDown(endTime);
    }
}
