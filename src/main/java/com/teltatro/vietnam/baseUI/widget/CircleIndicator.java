/*
 * Draws one small view per page of a ViewPager in a row or column and marks the page being shown.
 * Construction reads styled attributes and then fills any missing size, animator or drawable with
 * defaults, building four animators from the same resources. setViewPager builds the dots,
 * registers the page listener and replays the current selection. The listener then swaps
 * backgrounds, running the select animator on the new dot and the unselect animator on the
 * previous one, which it tracks in lastPosition. The data-set observer, which the caller registers
 * on the adapter, rebuilds the dots when the page count changes.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.teltatro.vietnam.R;

import java.util.Objects;

import app.config.StyleableRes;

public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Sizes are in pixels. -1 means not set, so initDefaults replaces it with 5 dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int animatorResId = R.animator.scale_with_alpha;
    /**
     * Zero means there is no separate reverse animator, so createInAnimator plays animatorResId
     * backwards instead.
     */
    private int animatorReverseResId = 0;
    private int selectedBackgroundResId = R.drawable.white_radius;
    private int unselectedBackgroundResId = R.drawable.white_radius;
    private Animator selectAnimator;
    private Animator unselectAnimator;
    private Animator selectInstantAnimator;
    private Animator unselectInstantAnimator;
    /**
     * Index of the child that shows the selected drawable. It is -1 when no dot has been marked
     * since the last setViewPager or count change.
     */
    private int lastPosition = -1;
    private static final int DEFAULT_SIZE_DP = 5;


    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(21)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initDefaults(context);
    }

    private void initDefaults(Context context) {
        // Only negative values are replaced, so an explicit 0 size or margin is kept. At density
        // 2.0, dpToPx(5) gives (int) 10.5 = 10 px.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(DEFAULT_SIZE_DP) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(DEFAULT_SIZE_DP) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(DEFAULT_SIZE_DP) : indicatorMargin;

        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;

        // The instant animators are zero-duration copies used when the indicators are (re)built
        selectAnimator = createDefaultAnimator(context);
        selectInstantAnimator = createDefaultAnimator(context);
        selectInstantAnimator.setDuration(0);

        // Unselect animators come from createInAnimator. They run either the reverse resource or
        // the forward one through ReverseInterpolator.
        unselectAnimator = createInAnimator(context);
        unselectInstantAnimator = createInAnimator(context);
        unselectInstantAnimator.setDuration(0);

        selectedBackgroundResId = (selectedBackgroundResId == 0) ? R.drawable.white_radius : selectedBackgroundResId;
        // An unset unselected drawable falls back to the selected one, which has already been
        // defaulted, so both states look alike unless configured.
        unselectedBackgroundResId = (unselectedBackgroundResId == 0) ? selectedBackgroundResId : unselectedBackgroundResId;
    }


    /**
     * Builds the animator played on a dot that loses selection. Without a reverse resource it
     * inflates the forward animator and attaches ReverseInterpolator, which maps progress t to |1
     * - t|. The animation therefore runs from its end state back to its start.
     */
    private Animator createInAnimator(Context context) {
        Animator animator;
        if (animatorReverseResId == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorResId);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, animatorReverseResId);
        }
        return animator;
    }


    private Animator createDefaultAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }


    /**
     * Drops every existing dot and adds one per adapter page, giving the current page the selected
     * drawable. viewPager and its adapter must both be non-null. Each new view gets a
     * zero-duration animator, so it snaps to its end state without visible motion.
     */
    private void createIndicators() {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        // With no pages the layout is left empty.
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();

        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, selectedBackgroundResId, selectInstantAnimator);
            } else {
                addIndicator(orientation, unselectedBackgroundResId, unselectInstantAnimator);
            }
        }
    }


    private void addIndicator(int orientation, @DrawableRes int backgroundDrawableId, Animator animator) {
        // One instant animator is shared by all dots. Ending a run still in progress puts its old
        // target into its final state before the animator is retargeted.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        // addView with a width and height creates LinearLayout params, which is why the cast below
        // holds.
        addView(Indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) Indicator.getLayoutParams();

        // Margins are applied only along the layout axis. Neighbouring dots are therefore 2 ×
        // indicatorMargin apart, and each end gets one margin.
        if (orientation == LinearLayout.HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }

        Indicator.setLayoutParams(params);

        animator.setTarget(Indicator);
        animator.start();
    }


    /**
     * With no attribute set, the fields keep their initial values and LinearLayout keeps its own
     * orientation and gravity.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CircleIndicator);

        // A missing dimension yields -1, which initDefaults later replaces.
        indicatorWidth = typedArray.getDimensionPixelSize(8, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(5, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(6, -1);

        animatorResId = typedArray.getResourceId(0, R.animator.scale_with_alpha);
        animatorReverseResId = typedArray.getResourceId(1, 0);
        selectedBackgroundResId = typedArray.getResourceId(2, R.drawable.white_radius);
        unselectedBackgroundResId = typedArray.getResourceId(3, selectedBackgroundResId);

        int orientation = typedArray.getInt(7, -1);
        // Any value other than VERTICAL, including a missing attribute, gives a horizontal layout.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(4, -1);
        // A missing gravity (-1) centres the dots.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        typedArray.recycle();
    }

    /**
     * setViewPager does not register this observer, so the caller must attach it to the pager's
     * adapter.
     */
    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * Shortcut that keeps the default animator and drawables, with no reverse animator.
     */
    public void configureIndicators(int indicatorWidth, int indicatorHeight, int indicatorMargin) {
        configureIndicatorsFull(indicatorWidth, indicatorHeight, indicatorMargin, R.animator.scale_with_alpha, 0, R.drawable.white_radius, R.drawable.white_radius);
    }

    /**
     * Overwrites every setting and reruns initDefaults, so negatives and zeros are defaulted and
     * all four animators are rebuilt. Existing dots keep their old size and drawables until
     * createIndicators runs again.
     */
    public void configureIndicatorsFull(int indicatorWidth, int indicatorHeight, int indicatorMargin, @AnimatorRes int animatorId, @AnimatorRes int animatorReverseId, @DrawableRes int drawableSelectedId, @DrawableRes int drawableUnselectedId) {
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;
        this.indicatorMargin = indicatorMargin;
        animatorResId = animatorId;
        animatorReverseResId = animatorReverseId;
        selectedBackgroundResId = drawableSelectedId;
        unselectedBackgroundResId = drawableUnselectedId;

        initDefaults(getContext());
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5 dp at density
     * 3.0 gives 15 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        Objects.requireNonNull(viewPager, "can not find Viewpager , setViewPager first");
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // Ending a running animator first snaps its current target to the final state. Quick
            // page changes therefore leave no dot part-way through an animation.
            if (unselectAnimator.isRunning()) {
                unselectAnimator.end();
                unselectAnimator.cancel();
            }

            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }

            // lastPosition is -1 right after setViewPager, so the first call only animates the
            // newly selected dot.
            if (lastPosition >= 0) {
                View currentIndicator = getChildAt(lastPosition);
                if (currentIndicator != null) {
                    currentIndicator.setBackgroundResource(unselectedBackgroundResId);
                    unselectAnimator.setTarget(currentIndicator);
                    unselectAnimator.start();
                }
            }

            // getChildAt returns null for an index past the last dot. Such a position only updates
            // lastPosition.
            View selectedIndicator = getChildAt(position);
            if (selectedIndicator != null) {
                selectedIndicator.setBackgroundResource(selectedBackgroundResId);
                selectAnimator.setTarget(selectedIndicator);
                selectAnimator.start();
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };


    /**
     * Rebuilds only when the page count differs from the number of dots. Going from 5 pages to 3
     * with lastPosition 4: 4 is not below 3, so lastPosition becomes -1. Otherwise it takes the
     * pager's current item.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();

            if (newCount == currentCount) {
                return;
            } else if (lastPosition < newCount) {
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }

            createIndicators();
        }
    };


    // Plays the same animator backwards
    private class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            // For t in 0..1 this equals 1 - t, so t = 0.25 gives 0.75.
            return Math.abs(1.0f - value);
        }

    }


    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        // Without an adapter, only the reference is stored; no dots are built and no listener is
        // attached.
        if (viewPager != null && viewPager.getAdapter() != null) {
            lastPosition = -1;
            createIndicators();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Replays the current page so its dot gets the select animation and lastPosition is
            // set.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

}
