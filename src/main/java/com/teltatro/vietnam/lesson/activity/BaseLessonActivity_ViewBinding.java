/*
 * Connects a BaseLessonActivity's view fields to the widgets in its layout and later disconnects
 * them. The constructor looks up each id under a root view, checks its type and stores the result
 * in the matching field. Unbind clears every field and drops the activity reference, so it works
 * only once per binding instance.
 */
package com.teltatro.vietnam.lesson.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomProgressBar;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.lesson.view.HeaderBar;

public class BaseLessonActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks that the bindings are already cleared.
     */
    private BaseLessonActivity target;

    @UiThread
    public BaseLessonActivity_ViewBinding(BaseLessonActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root, so binding can run against any view hierarchy that holds these ids.
     */
    @UiThread
    public BaseLessonActivity_ViewBinding(BaseLessonActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException when the id is missing or the view is
        // not of the requested class, and the quoted field name appears in that message. A layout
        // missing any of these widgets therefore fails here rather than later.
        target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CustomProgressBar.class);
        target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
        target.mQuestionContainer = Utils.findRequiredViewAsType(source, R.id.question_container, "field 'mQuestionContainer'", FrameLayout.class);
        target.mCheckBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'mCheckBtn'", Button.class);
        target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
        target.mBottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'", RelativeLayout.class);
        target.mGlobalTip = Utils.findRequiredViewAsType(source, R.id.global_tip, "field 'mGlobalTip'", ToolTipRelativeLayout.class);
        target.mTipContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'mTipContainer'", RelativeLayout.class);
        target.mTipForFragment = Utils.findRequiredViewAsType(source, R.id.tip_for_fragment, "field 'mTipForFragment'", ToolTipRelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
        // Stored as a plain View with no type check, so any widget class is accepted for this id.
        target.mBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'mBottomGradient'");
        target.mCheckAndNextLayout = Utils.findRequiredViewAsType(source, R.id.check_next_layout, "field 'mCheckAndNextLayout'", FrameLayout.class);
        target.mForgetBtn = Utils.findRequiredViewAsType(source, R.id.forget_btn, "field 'mForgetBtn'", CardView.class);
        target.mRemeberBtn = Utils.findRequiredViewAsType(source, R.id.remeber_btn, "field 'mRemeberBtn'", CardView.class);
        target.mRemeberForgetLayout = Utils.findRequiredViewAsType(source, R.id.remeber_forget_layout, "field 'mRemeberForgetLayout'", LinearLayout.class);
    }

    /**
     * Subclass bindings that override this must call it, so the base activity's fields are cleared
     * as well.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseLessonActivity target = this.target;
        // A second call hits this null check and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old view hierarchy be released while the activity object is
        // still referenced.
        target.mHeaderBar = null;
        target.mHeaderContainer = null;
        target.mProgressBar = null;
        target.mProgressBarContainer = null;
        target.mQuestionContainer = null;
        target.mCheckBtn = null;
        target.mContinueBtn = null;
        target.mBottomBtnContainer = null;
        target.mGlobalTip = null;
        target.mTipContainer = null;
        target.mTipForFragment = null;
        target.mMain = null;
        target.mBottomGradient = null;
        target.mCheckAndNextLayout = null;
        target.mForgetBtn = null;
        target.mRemeberBtn = null;
        target.mRemeberForgetLayout = null;
    }
}
