/*
 * A header bar that inflates its own layout, binds its child views with ButterKnife and shows one
 * title string in both a small and a large text view. Four ValueAnimators run together on the
 * large title. Playing them forward (expand) slides the title right, lifts it, shrinks its text
 * and squeezes a top spacer to zero height, and reversing them (collapse) undoes this. The
 * constructor must fill the start and end positions before setupAnimators reads them.
 * setTitleCollapsed only animates when the requested state differs from the expanded flag. The
 * back arrow finishes the hosting activity unless setLeftAction replaces its listener.
 */
package com.teltatro.vietnam.login.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class DynamicTitleHeaderbar extends RelativeLayout {


    @BindView(R.id.top_step)
    View mTopStep;
    @BindView(R.id.back_arrow)
    ImageView mBackArrow;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.large_title)
    TextView mLargeTitle;
    @BindView(R.id.main_container)
    RelativeLayout mMainContainer;


    Context context;
    /**
     * Index 0 is the x value the slide animator uses. The constructor replaces these zero-filled
     * arrays before setupAnimators reads them.
     */
    int[] startPosition = new int[2];
    int[] endPosition = new int[2];
    /**
     * Duration in milliseconds shared by all four animators.
     */
    int animDuration = 200;
    /**
     * Height the top spacer animates from. It is set to dpToPx(20) in the constructor before the
     * animators are built.
     */
    int topStepHeight = 0;

    ValueAnimator titleSlideAnimator;
    ValueAnimator titleYAnimator;
    ValueAnimator titleSizeAnimator;
    ValueAnimator topStepAnimator;

    /**
     * While this is true, setTitleCollapsed returns without doing anything. It starts true, and
     * enableAnimations sets it to false.
     */
    private boolean animationsEnabled = true;
    /**
     * Set true by expand() and false by collapse(), so a repeated request for the current state is
     * ignored.
     */
    boolean expanded = false;

    private void setupAnimators() {
        // Runs from dpToPx(30) to dpToPx(72). Subtracting the start makes translationX go from 0
        // up to the difference between the two.
        titleSlideAnimator = ValueAnimator.ofInt(startPosition[0], endPosition[0]);
        titleSlideAnimator.setDuration(animDuration);
        titleSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                mLargeTitle.setTranslationX(val - startPosition[0]);
            }
        });

        // Runs from dpToPx(64) down to dpToPx(8). Subtracting dpToPx(64) gives a translationY that
        // goes from 0 to a negative value, which lifts the large title.
        titleYAnimator = ValueAnimator.ofInt(DisplayUtil.dpToPx(64f), DisplayUtil.dpToPx(8f));
        titleYAnimator.setDuration(animDuration);
        titleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                mLargeTitle.setTranslationY(val - DisplayUtil.dpToPx(64f));
            }
        });
        // setTextSize(float) takes scaled pixels, so the large title goes from 30sp to 20sp.
        titleSizeAnimator = ValueAnimator.ofFloat(30f, 20f);
        titleSizeAnimator.setDuration(animDuration);
        titleSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mLargeTitle.setTextSize(val);
            }
        });

        // ofInt captures topStepHeight when the animator is built, so later changes to that field
        // do not affect the animation.
        topStepAnimator = ValueAnimator.ofInt(topStepHeight, 0);
        topStepAnimator.setDuration(animDuration);
        topStepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                // The existing layout params are changed and then set back so that the spacer lays
                // out again with the new height.
                ViewGroup.LayoutParams lp = mTopStep.getLayoutParams();
                lp.height = val;
                mTopStep.setLayoutParams(lp);
            }
        });
    }

    private void collapse() {
        expanded = false;
        // reverse() plays each animator from its current value back to its start. A collapse that
        // arrives mid-expand therefore turns around from where the animation is.
        titleYAnimator.reverse();
        titleSlideAnimator.reverse();
        titleSizeAnimator.reverse();

        topStepAnimator.reverse();
    }
    private void expand() {
        expanded = true;
        titleSlideAnimator.start();
        titleYAnimator.start();
        titleSizeAnimator.start();
        topStepAnimator.start();
    }

    /**
     * true plays the animators backward and false plays them forward, but each happens only when
     * the expanded flag disagrees with the request.
     */
    public void setTitleCollapsed(boolean collapsed) {
        if (animationsEnabled) {
            return;
        }
        if (collapsed) {
            if (expanded) {
                collapse();
            }
        } else {
            if (!expanded) {
                expand();
            }
        }
    }

    public void enableAnimations() {
        animationsEnabled = false;
    }

    /**
     * The generated binding calls this through a debouncing listener. The hosting activity is
     * finished only when the view was inflated with an Activity context.
     */
    @OnClick(R.id.back_arrow)
    public void onViewClicked() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Setting a listener replaces the one the binding installed, so onViewClicked no longer runs
     * after this call.
     */
    public void setLeftAction(OnClickListener init) {
        mBackArrow.setOnClickListener(init);
    }

    public DynamicTitleHeaderbar(Context context) {
        this(context, null);
    }

    public DynamicTitleHeaderbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTitleHeaderbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the child layout into this view. This must happen before ButterKnife.bind so
        // the bound ids can be found.
        RelativeLayout.inflate(context, R.layout.item_dynamic_title_header, this);

        ButterKnife.bind(this);

        // Reads the styleable's first attribute as a string resource id and falls back to
        // R.string.login when it is absent.
        TypedArray typeArr = context.obtainStyledAttributes(attrs, lib.core.app.R.styleable.DynamicTitleHeaderbar);
        int str = typeArr.getResourceId(0, R.string.login);
        typeArr.recycle();
        this.context = context;

        mTitle.setText(str);
        mLargeTitle.setText(str);
        topStepHeight = DisplayUtil.dpToPx(20f);

        // start position and end position excluding top step animation. that happens independently.
        startPosition = new int[] { DisplayUtil.dpToPx(30f), DisplayUtil.dpToPx(84f) };
        endPosition = new int[] { DisplayUtil.dpToPx(72f), DisplayUtil.dpToPx(8f) };


        // This must come last, because the animators read startPosition, endPosition and
        // topStepHeight as they stand at this point.
        setupAnimators();
    }
}
