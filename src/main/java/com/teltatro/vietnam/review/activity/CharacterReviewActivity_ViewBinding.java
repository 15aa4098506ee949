/*
 * Connects the views of a CharacterReviewActivity layout to the activity's fields, and sends
 * clicks on the forget and remember cards to target.onViewClicked(v). The constructor looks up
 * each view by its resource id under a root view and casts it to the field's type. ButterKnife's
 * Utils fails with the given description if an id is missing or has the wrong type. The two
 * clickable views are also kept in this object, so unbind can null every field and detach both
 * listeners. unbind works once per binding.
 */
package com.teltatro.vietnam.review.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomProgressBar;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.lesson.view.HeaderBar;

public class CharacterReviewActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private CharacterReviewActivity target;

    /**
     * Kept separately from target.mForgetBtn so unbind can still remove the listener after it has
     * nulled the activity's fields.
     */
    private View forgetBtnView;

    private View remeberBtnView;

    @UiThread
    public CharacterReviewActivity_ViewBinding(CharacterReviewActivity target) {
        // Searches the whole window's decor view, so setContentView must already have run or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CharacterReviewActivity_ViewBinding(final CharacterReviewActivity target,
                                               View source) {
        this.target = target;

        View view;
        // Each description string is used only in the error raised when the id is not found or has
        // the wrong type.
        target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CustomProgressBar.class);
        target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
        target.mQuestionContainer = Utils.findRequiredViewAsType(source, R.id.question_container, "field 'mQuestionContainer'", FrameLayout.class);
        target.mBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'mBottomGradient'");
        // Fetched as a plain View first because the same view becomes a typed field and also gets
        // the click listener.
        view = Utils.findRequiredView(source, R.id.forget_btn, "field 'mForgetBtn' and method 'onViewClicked'");
        target.mForgetBtn = Utils.castView(view, R.id.forget_btn, "field 'mForgetBtn'", CardView.class);
        forgetBtnView = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap reaches onViewClicked once. Both cards share that handler and pass the
        // clicked view so it can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.remeber_btn, "field 'mRemeberBtn' and method 'onViewClicked'");
        target.mRemeberBtn = Utils.castView(view, R.id.remeber_btn, "field 'mRemeberBtn'", CardView.class);
        remeberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'", RelativeLayout.class);
        target.mGlobalTip = Utils.findRequiredViewAsType(source, R.id.global_tip, "field 'mGlobalTip'", ToolTipRelativeLayout.class);
        target.mTipContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'mTipContainer'", RelativeLayout.class);
        target.mTipForFragment = Utils.findRequiredViewAsType(source, R.id.tip_for_fragment, "field 'mTipForFragment'", ToolTipRelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CharacterReviewActivity target = this.target;
        // A second unbind call lands here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so even a failure partway through leaves the binding marked
        // as used.
        this.target = null;

        target.mHeaderBar = null;
        target.mHeaderContainer = null;
        target.mProgressBar = null;
        target.mProgressBarContainer = null;
        target.mQuestionContainer = null;
        target.mBottomGradient = null;
        target.mForgetBtn = null;
        target.mRemeberBtn = null;
        target.mBottomBtnContainer = null;
        target.mGlobalTip = null;
        target.mTipContainer = null;
        target.mTipForFragment = null;
        target.mMain = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        forgetBtnView.setOnClickListener(null);
        forgetBtnView = null;
        remeberBtnView.setOnClickListener(null);
        remeberBtnView = null;
    }
}
