/*
 * Binds the six view fields of Q18SenSelectFragment from its inflated view and clears them again.
 * The constructor looks each view up by id and casts it to the field's type. unbind sets the same
 * fields to null, so the fragment must not read them afterwards. ButterKnife.bind in onCreateView
 * creates this object, and onDestroyView calls unbind.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;

public class Q18SenSelectFragment_ViewBinding implements Unbinder {
    private Q18SenSelectFragment target;

    @UiThread
    public Q18SenSelectFragment_ViewBinding(Q18SenSelectFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so the layout needs all six ids.
        target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q18SenSelectFragment target = this.target;
        // Because target is nulled just below, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSpeaker = null;
        target.mTitle = null;
        target.mRv = null;
        target.mMain = null;
        target.mTitleContainer = null;
        target.mScrollView = null;
    }
}
