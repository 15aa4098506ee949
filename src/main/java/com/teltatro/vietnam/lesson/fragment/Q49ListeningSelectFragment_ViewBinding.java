/*
 * Looks up the five views of Q49ListeningSelectFragment by id, casts each one and stores it in the
 * fragment's matching field; unbind sets them all back to null. A lookup throws, with the quoted
 * field name in its message, when an id is absent or the view has another type.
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

public class Q49ListeningSelectFragment_ViewBinding implements Unbinder {
    private Q49ListeningSelectFragment target;

    @UiThread
    public Q49ListeningSelectFragment_ViewBinding(Q49ListeningSelectFragment target, View source) {
        // Kept so unbind can reach the same fragment; it is null once unbind has run.
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q49ListeningSelectFragment target = this.target;
        // A second unbind throws, so each binding instance can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTitleContainer = null;
        target.mRv = null;
        target.mMain = null;
        target.mScrollView = null;
    }
}
