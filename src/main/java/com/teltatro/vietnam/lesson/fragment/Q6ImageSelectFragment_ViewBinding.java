/*
 * Binds the six views of Q6ImageSelectFragment by id to the fragment's fields, including its
 * ToolTipRelativeLayout base container, and nulls them again in unbind. A missing id or a view of
 * another type makes that lookup throw, with the quoted field name in its message.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q6ImageSelectFragment_ViewBinding implements Unbinder {
    private Q6ImageSelectFragment target;

    @UiThread
    public Q6ImageSelectFragment_ViewBinding(Q6ImageSelectFragment target, View source) {
        // Stored so unbind can clear the fields of this same fragment.
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        // The view with this id must be a ToolTipRelativeLayout, or the cast check throws.
        target.mBaseContainer = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'mBaseContainer'", ToolTipRelativeLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q6ImageSelectFragment target = this.target;
        // A second call throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRv = null;
        target.mMain = null;
        target.mBaseContainer = null;
        target.mTitleContainer = null;
        target.mScrollView = null;
    }
}
