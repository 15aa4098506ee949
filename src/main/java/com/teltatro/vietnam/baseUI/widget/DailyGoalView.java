/*
 * Shows a goal ring built from item_daily_goal: a ColorArcProgressBar around a background and
 * center icon, plus a text line and a streak counter. The constructor reads the styled attributes
 * and, when a width ratio is set, sizes the container and icon from the screen width. It also
 * gives the arc its max, its current value and its stroke widths. setProgress drives the arc, and
 * the arc's listener turns completion into onGoalReached, which hides the arc and tints the icon
 * green. A later value below max brings back the white, grey-tinted look. Most of the other
 * methods show, hide or restyle one bound child.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.StyleableRes;
import app.lesson.state.GoalProgressEvent;
import app.lesson.state.DailyGoalReachedEvent;
import app.util.DisplayUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Circular daily-goal indicator. Once the arc reaches its max it switches to the goal-reached look
 * and posts a DailyGoalReachedEvent a single time, until a lower value resets it.
 */
public class DailyGoalView extends FrameLayout {
    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.main_container)
    FrameLayout mMainContainer;
    @BindView(R.id.progress_bar)
    ColorArcProgressBar mProgressBar;
    @BindView(R.id.rc_layout)
    WidthSquereRCLayout mRcLayout;
    @BindView(R.id.streak_day)
    TextView mStreakDay;
    @BindView(R.id.txt)
    TextView mTxt;
    
    /**
     * On each change the goal check runs before GoalProgressEvent(1) is posted, so the final step
     * switches the look first.
     */
    private final ColorArcProgressBar.ProgressListener progressListener = new ColorArcProgressBar.ProgressListener() {
        @Override
        public void start() {
            EventBus.getDefault().post(new GoalProgressEvent(GoalProgressEvent.POSITION_START));
        }

        @Override
        public void onProgressChanged(float current, float max) {
            if (current >= max) {
                DailyGoalView.this.onGoalReached();
            }
            EventBus.getDefault().post(new GoalProgressEvent(GoalProgressEvent.POSITION_END));
        }
    };
    /**
     * Read from the styled attributes only to seed the arc in the constructor; setProgress does
     * not update this or maxValue.
     */
    private int currentValue = 0;
    private boolean goalReached = false;
    private float heightRatio = -1.0f;
    private int iconResId;
    private int maxValue = 0;
    /**
     * Set once the icon has been sized, either by the constructor when a width ratio is given or
     * by the first onMeasure, so later measures keep that icon size.
     */
    private boolean sizeApplied = false;
    private int strokeWidth = -1;
    private float widthRatio = -1.0f;

    public DailyGoalView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Sizes the icon to half of arrowSize, rounded half up, so 75 gives 38; it does not set
     * sizeApplied, so a first onMeasure that runs afterwards can override it.
     */
    public void resizeArrow(int arrowSize) {
        this.mImg.getLayoutParams().width = (int) ((((float) arrowSize) * 0.5f) + 0.5f);
        this.mImg.getLayoutParams().height = (int) ((((float) arrowSize) * 0.5f) + 0.5f);
        requestLayout();
    }

    /**
     * The goalReached flag makes repeat calls no-ops, so the DailyGoalReachedEvent is posted once
     * per reach.
     */
    public void onGoalReached() {
        if (!this.goalReached) {
            this.goalReached = true;
            EventBus.getDefault().post(new DailyGoalReachedEvent());
            this.mProgressBar.setVisibility(GONE);
            this.mBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_green_hole));
            this.mImg.setImageTintList(ColorStateList.valueOf(Color.parseColor("#18dc87")));
        }
    }

    /**
     * Example: value 12 with max 10 sets the arc to 10 of 10 and returns without changing the
     * look, which switches only when progressListener sees current >= max. Value 3 with max 10
     * after a reached goal clears goalReached, restores the arc, white background and grey tint,
     * then sets 3 of 10. Both zero is ignored.
     */
    public void setProgress(int value, int max, boolean animate) {
        if (value == 0 && max == 0) {
            return;
        }
        if (value >= max) {
            this.mProgressBar.setMaxValues((float) max);
            this.mProgressBar.updateCurrentValue((float) max, animate);
            return;
        }
        if (this.goalReached) {
            this.goalReached = false;
            this.mProgressBar.setVisibility(VISIBLE);
            this.mBg.setBackgroundColor(Color.WHITE);
            this.mImg.setImageTintList(ColorStateList.valueOf(Color.parseColor("#d8d8db")));
        }
        this.mProgressBar.setMaxValues(max);
        this.mProgressBar.updateCurrentValue(value, animate);
    }

    /**
     * Colors come from the application context, not this view's; the icon is made INVISIBLE so it
     * keeps its space, and only setArrowVisible(true) shows it again.
     */
    public void setStreakDays(int days, boolean isDoneToday) {
        if (isDoneToday) {
            this.mStreakDay.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_green));
        } else {
            this.mStreakDay.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_black_text));
        }
        this.mStreakDay.setText(String.valueOf(days));
        this.mStreakDay.setVisibility(VISIBLE);
        this.mImg.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec size even when the spec is not exact; for example, 200 px makes the
        // icon 100 px square, and requestLayout lets that size apply in a following layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (!this.sizeApplied) {
            this.sizeApplied = true;
            this.mImg.getLayoutParams().width = (int) ((((float) size) * 0.5f) + 0.5f);
            this.mImg.getLayoutParams().height = (int) ((((float) size) * 0.5f) + 0.5f);
            requestLayout();
        }
    }

    public void setArrowBgColor(int res) {
        this.mBg.setBackgroundColor(ContextCompat.getColor(getContext(), res));
    }

    public void setArrowVisible(boolean show) {
        if (show) {
            this.mBg.setVisibility(VISIBLE);
            this.mImg.setVisibility(VISIBLE);
            return;
        }
        this.mBg.setVisibility(GONE);
        this.mImg.setVisibility(GONE);
    }

    public void setContentVisible(boolean show) {
        if (show) {
            this.mTxt.setVisibility(VISIBLE);
        } else {
            this.mTxt.setVisibility(GONE);
        }
    }

    public void setDuration(int duration) {
        this.mProgressBar.setDuration(duration);
    }

    public void setImgDrawable(int res) {
        this.mImg.setImageResource(res);
    }

    public void setProgressBarVisible(boolean show) {
        if (show) {
            this.mProgressBar.setVisibility(VISIBLE);
        } else {
            this.mProgressBar.setVisibility(GONE);
        }
    }

    public void setTxt(String text) {
        // Empty or null text is ignored, leaving the previous text and visibility in place.
        if (!TextUtils.isEmpty(text)) {
            this.mTxt.setVisibility(VISIBLE);
            this.mTxt.setText(text);
        }
    }

    public void setTxtColor(int res) {
        this.mTxt.setTextColor(ContextCompat.getColor(getContext(), res));
    }

    public DailyGoalView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DailyGoalView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.item_daily_goal, this);
        ButterKnife.bind(this);
        // Attributes are read by fixed indices into DailyGoalViewAttrs; the defaults are 0 for the
        // ratios and the current value, 10 for max, 2dp for stroke, content shown, and
        // icon_correct.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableRes.AppStyleables.DailyGoalViewAttrs);
        this.widthRatio = obtainStyledAttributes.getFloat(6, 0.0f);
        this.heightRatio = obtainStyledAttributes.getFloat(2, 0.0f);
        this.strokeWidth = obtainStyledAttributes.getDimensionPixelSize(5, DisplayUtil.dpToPx(2.0f));
        this.currentValue = obtainStyledAttributes.getInt(4, 0);
        this.maxValue = obtainStyledAttributes.getInt(3, 10);
        setContentVisible(obtainStyledAttributes.getBoolean(1, true));
        this.iconResId = obtainStyledAttributes.getResourceId(0, R.drawable.icon_correct);
        obtainStyledAttributes.recycle();
        // The view is square: both sides follow the width ratio.
        int width = this.widthRatio != 0.0f ? (int) (DisplayUtil.getScreenWidth() * this.widthRatio) : 0;
        int height = this.widthRatio != 0.0f ? (int) (DisplayUtil.getScreenWidth() * this.widthRatio) : 0;
        if (!(width == 0 || height == 0)) {
            this.sizeApplied = true;
            this.mMainContainer.getLayoutParams().width = width;
            this.mMainContainer.getLayoutParams().height = height;
            this.mImg.getLayoutParams().width = (int) ((((float) width) * 0.5f) + 0.5f);
            this.mImg.getLayoutParams().height = (int) ((((float) width) * 0.5f) + 0.5f);
        }
        this.mImg.setImageResource(this.iconResId);
        this.mProgressBar.setMaxValues((float) this.maxValue);
        this.mProgressBar.setCurrentValues((float) this.currentValue);
        // The arc and its background arc are both set to twice the stroke attribute, which makes
        // 4dp by default.
        this.mProgressBar.setProgressWidth(this.strokeWidth * 2);
        this.mProgressBar.setBgArcWidth(this.strokeWidth * 2);
        this.mProgressBar.setProgressListener(this.progressListener);
    }
}
