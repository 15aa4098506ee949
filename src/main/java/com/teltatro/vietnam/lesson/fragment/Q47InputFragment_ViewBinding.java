/*
 * Connects Q47InputFragment's annotated view fields to views in the inflated layout. The
 * constructor looks each view up by id in the source view and casts it to the field's type, and
 * unbind clears the fields again. One instance serves one inflated view, and unbind can run only
 * once per instance.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class Q47InputFragment_ViewBinding implements Unbinder {
    private Q47InputFragment target;

    /**
     * Every lookup is a required one, so a layout that lacks one of these ids, or holds a view of
     * another type under one, makes the constructor throw with the field named in the message.
     */
    @UiThread
    public Q47InputFragment_ViewBinding(Q47InputFragment target, View source) {
        this.target = target;

        target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
        target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboard'", com.teltatro.vietnam.baseUI.widget.CustomKeyboardView.class);
        target.mKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboard_container, "field 'mKeyboardContainer'", LinearLayout.class);
        target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", com.teltatro.vietnam.baseUI.layout.FlowLayout.class);
        target.mDescribeContainer = Utils.findRequiredViewAsType(source, R.id.describe_container, "field 'mDescribeContainer'", com.teltatro.vietnam.baseUI.layout.FlowLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mGradientLayout = Utils.findRequiredView(source, R.id.gradient_layout, "field 'mGradientLayout'");
        target.mFlowLayoutContainer = Utils.findRequiredViewAsType(source, R.id.flow_layout_container, "field 'mFlowLayoutContainer'", LinearLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    }

    /**
     * Drops the target reference before nulling the fields, so a second call finds it null and
     * throws IllegalStateException; nulling the fields stops the fragment from holding views of a
     * destroyed layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        Q47InputFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStep = null;
        target.mKeyboard = null;
        target.mKeyboardContainer = null;
        target.mInputContainer = null;
        target.mDescribeContainer = null;
        target.mScrollView = null;
        target.mTitle = null;
        target.mGradientLayout = null;
        target.mFlowLayoutContainer = null;
        target.mTitleContainer = null;
        target.mScrollHolder = null;
        target.mGlobalTipView = null;
    }
}
