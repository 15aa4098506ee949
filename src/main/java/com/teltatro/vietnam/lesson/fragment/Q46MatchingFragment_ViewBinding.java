/*
 * Connects the fragment's six view fields to views found by id in the inflated layout, and sets
 * them back to null on unbind. ButterKnife's findRequiredViewAsType fails when a view with that id
 * is missing or has a different type. The target is cleared on the first unbind, so a second call
 * throws.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q46MatchingFragment_ViewBinding implements Unbinder {
    private Q46MatchingFragment target;

    @UiThread
    public Q46MatchingFragment_ViewBinding(Q46MatchingFragment target, View source) {
        this.target = target;

        target.mBgContainer = Utils.findRequiredViewAsType(source, R.id.bg_container, "field 'mBgContainer'", LinearLayout.class);
        target.mLeftContainer = Utils.findRequiredViewAsType(source, R.id.left_container, "field 'mLeftContainer'", LinearLayout.class);
        target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'mRightContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ToolTipRelativeLayout.class);
        target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q46MatchingFragment target = this.target;
        // A second unbind finds a null target and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the fragment's onAnimationEnd null check stops it from
        // filling slots after its view is gone.
        target.mBgContainer = null;
        target.mLeftContainer = null;
        target.mRightContainer = null;
        target.mScrollView = null;
        target.mMain = null;
        target.mItemContainer = null;
    }
}
