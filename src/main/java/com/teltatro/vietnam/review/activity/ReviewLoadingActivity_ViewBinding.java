/*
 * Connects ReviewLoadingActivity's mLoadingView field to the view with id loading_view. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given source view. unbind clears both the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.teltatro.vietnam.review.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LoadingView;

public class ReviewLoadingActivity_ViewBinding implements Unbinder {
    private ReviewLoadingActivity target;

    @UiThread
    public ReviewLoadingActivity_ViewBinding(ReviewLoadingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewLoadingActivity_ViewBinding(ReviewLoadingActivity target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewLoadingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
    }
}
