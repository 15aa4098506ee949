/*
 * ButterKnife.bind(fragment, view) creates this binder, which assigns each bound view of the
 * dialogue layout to its fragment field. unbind nulls those fields once; a second call throws
 * IllegalStateException.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.view.LessonDialog;

public class Q24DialogSelectFragment_ViewBinding implements Unbinder {
  private Q24DialogSelectFragment target;

  @UiThread
  public Q24DialogSelectFragment_ViewBinding(Q24DialogSelectFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another class, so
    // the layout must contain all five ids.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", LessonDialog.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q24DialogSelectFragment target = this.target;
    // target is cleared before the fields, so any repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mDialog becomes null here, which is why onWordClick and onRemoveTipEvent check it.
    target.mRv = null;
    target.mDialog = null;
    target.mScrollView = null;
    target.mScrollHolder = null;
    target.mGlobalTipView = null;
  }
}
