/*
 * Looks up the required progress TextView in the given root view and stores it in the
 * LoadingCover's field; unbind clears that field and the target reference.
 */
package com.teltatro.vietnam.baseUI.widget.video.grammar.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class LoadingCover_ViewBinding implements Unbinder {
    private LoadingCover target;

    @UiThread
    public LoadingCover_ViewBinding(LoadingCover target, View source) {
        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingCover target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
    }
}
