/*
 * ButterKnife binding that fills the header bar's view fields from its inflated children and wires
 * the back arrow to onViewClicked. A lookup fails when an id is missing or has the wrong type.
 * unbind clears the fields and the click listener, and it may run only once.
 */
package com.teltatro.vietnam.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class DynamicTitleHeaderbar_ViewBinding implements Unbinder {
    private DynamicTitleHeaderbar target;

    private View backArrowView;

    @UiThread
    public DynamicTitleHeaderbar_ViewBinding(DynamicTitleHeaderbar target) {
        // The header bar is its own view root, so it serves as both the target and the search
        // source.
        this(target, target);
    }

    @UiThread
    public DynamicTitleHeaderbar_ViewBinding(DynamicTitleHeaderbar target, View source) {
        this.target = target;

        View view;
        target.mTopStep = Utils.findRequiredView(source, R.id.top_step, "field 'mTopStep'");
        // One view backs both the field and the click method. It is kept so that unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.back_arrow, "field 'mBackArrow' and method 'onViewClicked'");
        target.mBackArrow = Utils.castView(view, R.id.back_arrow, "field 'mBackArrow'", ImageView.class);
        backArrowView = view;
        // The debouncing listener ignores a click that follows another one too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mLargeTitle = Utils.findRequiredViewAsType(source, R.id.large_title, "field 'mLargeTitle'", TextView.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicTitleHeaderbar target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopStep = null;
        target.mBackArrow = null;
        target.mTitle = null;
        target.mLargeTitle = null;
        target.mMainContainer = null;

        backArrowView.setOnClickListener(null);
        backArrowView = null;
    }
}
