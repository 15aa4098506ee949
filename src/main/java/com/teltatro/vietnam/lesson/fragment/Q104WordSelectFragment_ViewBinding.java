/*
 * Wires the six ButterKnife-annotated view fields of Q104WordSelectFragment, including the speaker
 * CustomButton and the global tip view, to views found by id, and nulls them all on unbind. Every
 * lookup is required, so a missing id or mismatched view type makes the constructor fail with an
 * exception naming the field.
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
import com.teltatro.vietnam.baseUI.widget.CustomButton;

public class Q104WordSelectFragment_ViewBinding implements Unbinder {
  private Q104WordSelectFragment target;

  @UiThread
  public Q104WordSelectFragment_ViewBinding(Q104WordSelectFragment target, View source) {
    this.target = target;

    target.mSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker, "field 'mSpeaker'", CustomButton.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q104WordSelectFragment target = this.target;
    // A second unbind throws because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views after the fragment's view is destroyed; the fragment
    // must not touch them until it is bound again.
    target.mSpeaker = null;
    target.mTitleContainer = null;
    target.mRv = null;
    target.mMain = null;
    target.mScrollView = null;
    target.mGlobalTipView = null;
  }
}
