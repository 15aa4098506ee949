/*
 * Binds the eight view fields of Q20LabelFragment to views found by id under a root view, and
 * unbind sets them back to null. Each lookup needs a view of the stated type, or it fails with a
 * message naming the field.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q20LabelFragment_ViewBinding implements Unbinder {
    private Q20LabelFragment target;

    @UiThread
    public Q20LabelFragment_ViewBinding(Q20LabelFragment target, View source) {
        this.target = target;

        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", PowerFlowLayout.class);
        target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
        target.mLabelContainer = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", RelativeLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ToolTipRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The binding can be cleared only once; target is nulled first, so a second call throws
        // IllegalStateException.
        Q20LabelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleContainer = null;
        target.mScrollView = null;
        target.mSpeaker = null;
        target.mTitle = null;
        target.mAnswerArea = null;
        target.mPickArea = null;
        target.mLabelContainer = null;
        target.mMain = null;
    }
}
