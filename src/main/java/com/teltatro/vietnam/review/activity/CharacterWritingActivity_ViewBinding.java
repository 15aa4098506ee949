/*
 * Connects the views of a CharacterWritingActivity layout to its fields and routes clicks on the
 * continue button to target.onViewClicked(). The constructor looks up each view by resource id
 * under a root view, and a missing or wrongly typed view makes the lookup fail with the field's
 * description. The continue view is also kept here, so unbind can null the activity's fields and
 * detach the listener. unbind can run only once.
 */
package com.teltatro.vietnam.review.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.profile.view.HeaderBar;

public class CharacterWritingActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what the guard in unbind tests.
     */
    private CharacterWritingActivity target;

    /**
     * Still referenced after the activity's fields are cleared, so unbind can remove the click
     * listener from it.
     */
    private View continueBtnView;

    @UiThread
    public CharacterWritingActivity_ViewBinding(CharacterWritingActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CharacterWritingActivity_ViewBinding(final CharacterWritingActivity target, View source) {
        this.target = target;

        View view;
        target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
        target.mQuestionContainer = Utils.findRequiredViewAsType(source, R.id.question_container, "field 'mQuestionContainer'", FrameLayout.class);
        target.mBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'mBottomGradient'");
        // Looked up as a plain View because it serves both as the typed mContinueBtn field and as
        // the click source.
        view = Utils.findRequiredView(source, R.id.continue_btn, "field 'mContinueBtn' and method 'onViewClicked'");
        target.mContinueBtn = Utils.castView(view, R.id.continue_btn, "field 'mContinueBtn'", Button.class);
        continueBtnView = view;
        // Debouncing drops a click that immediately follows another, so a double tap calls finish
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mBottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'", RelativeLayout.class);
        target.mGlobalTip = Utils.findRequiredViewAsType(source, R.id.global_tip, "field 'mGlobalTip'", ToolTipRelativeLayout.class);
        target.mTipContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'mTipContainer'", RelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CharacterWritingActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderBar = null;
        target.mHeaderContainer = null;
        target.mQuestionContainer = null;
        target.mBottomGradient = null;
        target.mContinueBtn = null;
        target.mBottomBtnContainer = null;
        target.mGlobalTip = null;
        target.mTipContainer = null;
        target.mMain = null;

        // Removing the listener ends the capture of the activity by the anonymous listener.
        continueBtnView.setOnClickListener(null);
        continueBtnView = null;
    }
}
