/*
 * ButterKnife.bind(fragment, view) creates this binder. It looks up each bound id in the inflated
 * view and assigns the matching fragment field. unbind nulls those fields and may run only once,
 * because the second call finds target already null.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;

public class Q23WordSelectFragment_ViewBinding implements Unbinder {
  private Q23WordSelectFragment target;

  @UiThread
  public Q23WordSelectFragment_ViewBinding(Q23WordSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. A layout without any of these ids fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FlowLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mFlowLayoutContainer = Utils.findRequiredViewAsType(source, R.id.flow_layout_container, "field 'mFlowLayoutContainer'", FrameLayout.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    target.mScrollHolder = Utils.findRequiredViewAsType(source, R.id.scroll_holder, "field 'mScrollHolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q23WordSelectFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null. Code running later, such as a pending
    // layout listener, must not dereference them.
    target.mTitle = null;
    target.mRv = null;
    target.mTitleContainer = null;
    target.mScrollView = null;
    target.mFlowLayoutContainer = null;
    target.mGlobalTipView = null;
    target.mScrollHolder = null;
  }
}
