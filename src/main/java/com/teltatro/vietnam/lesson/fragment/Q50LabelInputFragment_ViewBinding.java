/*
 * Looks up eight views of Q50LabelInputFragment by id, casts each to its declared type and stores
 * it in the fragment's matching field; unbind reverses this by nulling them all. Each lookup
 * throws, with the quoted field name in its message, when an id is absent or the view's type
 * differs, so the layout must hold every id listed here.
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
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q50LabelInputFragment_ViewBinding implements Unbinder {
    private Q50LabelInputFragment target;

    @UiThread
    public Q50LabelInputFragment_ViewBinding(Q50LabelInputFragment target, View source) {
        // Assigned first so unbind can later find the fragment whose fields it clears.
        this.target = target;

        // The quoted text only appears in the exception message for a missing or mistyped view.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", ToolTipRelativeLayout.class);
        target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
        target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        // Both flow areas must be PowerFlowLayout instances, or the cast check throws.
        target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", PowerFlowLayout.class);
        target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q50LabelInputFragment target = this.target;
        // Because target is cleared before the fields are nulled, a second call fails here instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mMainContainer = null;
        target.mScrollHolder = null;
        target.mGlobalTipView = null;
        target.mTitle = null;
        target.mTitleContainer = null;
        target.mAnswerArea = null;
        target.mPickArea = null;
    }
}
