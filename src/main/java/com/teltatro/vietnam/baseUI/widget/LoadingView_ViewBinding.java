/*
 * Connects a LoadingView to the views in its inflated layout. ButterKnife.bind finds this class by
 * the target's class name. The constructor assigns the four view fields by id and routes clicks on
 * the main container to onViewClicked, and unbind later drops those references and that click
 * handler.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;

    /**
     * Kept only so unbind can remove the click listener it was given.
     */
    private View mainContainerView;

    @UiThread
    public LoadingView_ViewBinding(LoadingView target) {
        this(target, target);
    }

    @UiThread
    public LoadingView_ViewBinding(final LoadingView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout mismatch surfaces at bind time.
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
        target.mReviewTip = Utils.findRequiredViewAsType(source, R.id.review_tip, "field 'mReviewTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_container, "field 'mMainContainer' and method 'onViewClicked'");
        target.mMainContainer = Utils.castView(view, R.id.main_container, "field 'mMainContainer'", PercentFrameLayout.class);
        mainContainerView = view;
        // The debouncing listener drops further clicks until its posted reset runs after the first
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingView target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTips = null;
        target.mCloseBtn = null;
        target.mReviewTip = null;
        target.mMainContainer = null;

        mainContainerView.setOnClickListener(null);
        mainContainerView = null;
    }
}
