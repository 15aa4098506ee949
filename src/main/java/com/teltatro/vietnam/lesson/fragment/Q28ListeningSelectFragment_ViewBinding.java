/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor resolves each id with findRequiredViewAsType, which fails when a view is
 * missing or has a different type, so a layout lacking any of these views cannot be bound. unbind
 * nulls every field, including both speaker buttons, so the fragment holds no views after
 * onDestroyView. A binding can be unbound only once.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.SmallCustomButton;

public class Q28ListeningSelectFragment_ViewBinding implements Unbinder {
    private Q28ListeningSelectFragment target;

    @UiThread
    public Q28ListeningSelectFragment_ViewBinding(Q28ListeningSelectFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
        target.mSlowPlayBtn = Utils.findRequiredViewAsType(source, R.id.slow_play_btn, "field 'mSlowPlayBtn'", SmallCustomButton.class);
        target.mBtnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'mBtnContainer'", FrameLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q28ListeningSelectFragment target = this.target;
        // A second unbind call throws, because target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSpeaker = null;
        target.mSlowPlayBtn = null;
        target.mBtnContainer = null;
        target.mRv = null;
        target.mTitleContainer = null;
        target.mScrollView = null;
    }
}
