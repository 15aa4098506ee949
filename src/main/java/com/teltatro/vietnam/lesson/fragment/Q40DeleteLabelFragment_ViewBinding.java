/*
 * Looks up the five views by id and stores them in the fragment's fields. Utils.findRequiredView
 * fails if a view is missing or has the wrong type. unbind clears those fields and the stored
 * target so the views are no longer held.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;

public class Q40DeleteLabelFragment_ViewBinding implements Unbinder {
    private Q40DeleteLabelFragment target;

    @UiThread
    public Q40DeleteLabelFragment_ViewBinding(Q40DeleteLabelFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
    }

    /**
     * After the first call the target is null, so any later call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        Q40DeleteLabelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitle = null;
            target.mStep = null;
            target.mMain = null;
            target.mPickArea = null;
            target.mTitleContainer = null;
        }
    }
}
