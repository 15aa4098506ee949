/*
 * Looks up the eight views the fragment uses by id, including the speaker button, title flow
 * layout, option grid and scroll view, and stores them in its fields. Utils.findRequiredView fails
 * when a view is missing or has the wrong type. unbind clears each of those fields and the stored
 * target so the fragment no longer holds its views.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

public class Q41WordSelectFragment_ViewBinding implements Unbinder {
    private Q41WordSelectFragment target;

    @UiThread
    public Q41WordSelectFragment_ViewBinding(Q41WordSelectFragment target, View source) {
        this.target = target;

        target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FlowLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mFlowLayoutContainer = Utils.findRequiredViewAsType(source, R.id.flow_layout_container, "field 'mFlowLayoutContainer'", FrameLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
    }

    /**
     * The target is nulled on the first call, so a second call throws IllegalStateException; the
     * fragment calls this once, from onDestroyView.
     */
    @Override
    @CallSuper
    public void unbind() {
        Q41WordSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSpeaker = null;
            target.mTitle = null;
            target.mRv = null;
            target.mMain = null;
            target.mScrollView = null;
            target.mFlowLayoutContainer = null;
            target.mGlobalTipView = null;
            target.mTitleContainer = null;
        }
    }
}
