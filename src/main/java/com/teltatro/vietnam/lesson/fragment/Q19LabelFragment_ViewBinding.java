/*
 * Connects Q19LabelFragment's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each view by resource id in source and assigns it, cast to the
 * field's declared type, directly into the target's fields. unbind drops the target reference and
 * nulls those same fields, so the fragment must not touch these views after unbind has run.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q19LabelFragment_ViewBinding implements Unbinder {
    private Q19LabelFragment target;

    @UiThread
    public Q19LabelFragment_ViewBinding(Q19LabelFragment target, View source) {
        // The target is kept only so unbind can reach its fields. A non-null value also marks the
        // bindings as still live.
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // source or the view is not of the requested class. A layout that lacks any of these ids
        // therefore cannot be bound at all.
        target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FlowLayout.class);
        target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", PowerFlowLayout.class);
        target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
        target.mLabelContainer = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", RelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ToolTipRelativeLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
        target.mFlowLayoutContainer = Utils.findRequiredViewAsType(source, R.id.flow_layout_container, "field 'mFlowLayoutContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q19LabelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, so a second unbind call hits the
        // check above and throws instead of running again.
        this.target = null;

        target.mSpeaker = null;
        target.mTitle = null;
        target.mAnswerArea = null;
        target.mPickArea = null;
        target.mLabelContainer = null;
        target.mMain = null;
        target.mTitleContainer = null;
        target.mScrollView = null;
        target.mScrollHolder = null;
        target.mGlobalTipView = null;
        target.mFlowLayoutContainer = null;
    }
}
