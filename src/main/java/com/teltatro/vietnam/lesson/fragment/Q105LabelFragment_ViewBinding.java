/*
 * Links the fragment's eight view fields to views found by id in the inflated layout, and nulls
 * them again on unbind. Utils.findRequiredViewAsType throws when an id is missing or its view has
 * a different type.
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
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q105LabelFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private Q105LabelFragment target;

  @UiThread
  public Q105LabelFragment_ViewBinding(Q105LabelFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
    target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", PowerFlowLayout.class);
    target.mLabelContainer = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", RelativeLayout.class);
    target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ToolTipRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q105LabelFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views after onDestroyView calls unbind.
    target.mTitle = null;
    target.mTitleContainer = null;
    target.mAnswerArea = null;
    target.mLabelContainer = null;
    target.mPickArea = null;
    target.mScrollView = null;
    target.mGlobalTipView = null;
    target.mMain = null;
  }
}
