/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * missing or has a different type. unbind nulls every field, so the fragment holds no views after
 * onDestroyView; it may be called only once per binding.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;

public class Q26TapWordLabelFragment_ViewBinding implements Unbinder {
    private Q26TapWordLabelFragment target;

    @UiThread
    public Q26TapWordLabelFragment_ViewBinding(Q26TapWordLabelFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
        target.mWordLayout = Utils.findRequiredViewAsType(source, R.id.word_layout, "field 'mWordLayout'", WordLayout.class);
        target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
        target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Q26TapWordLabelFragment target = this.target;
        // A second unbind call throws, because target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTitleContainer = null;
        target.mWordLayout = null;
        target.mPickArea = null;
        target.mMain = null;
        target.mScrollView = null;
    }
}
