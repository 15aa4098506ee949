/*
 * Wires the five ButterKnife-annotated view fields of Q103WordSelectFragment to views found by id
 * in an inflated layout, and nulls them again on unbind. Each lookup is required: a missing id or
 * a view of the wrong type makes the constructor fail with an exception that names the field.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class Q103WordSelectFragment_ViewBinding implements Unbinder {
  private Q103WordSelectFragment target;

  @UiThread
  public Q103WordSelectFragment_ViewBinding(Q103WordSelectFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q103WordSelectFragment target = this.target;
    // Clearing target before the fields are nulled makes a second unbind call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTitleContainer = null;
    target.mRv = null;
    target.mMain = null;
    target.mScrollView = null;
  }
}
