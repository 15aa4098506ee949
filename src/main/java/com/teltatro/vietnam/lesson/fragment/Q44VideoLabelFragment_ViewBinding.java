/*
 * Binds the views of a Q44VideoLabelFragment to its fields. The constructor looks up ten views by
 * id in the given root view and stores each one, cast to its declared type, in a field of the
 * fragment. unbind() sets the same ten fields back to null. The binding keeps its fragment
 * reference between the two calls, so each binding can be unbound once.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

/**
 * Holds the fragment from construction until unbind(), and is null afterwards.
 */
public class Q44VideoLabelFragment_ViewBinding implements Unbinder {
  private Q44VideoLabelFragment target;

  /**
   * Must run on the UI thread. Utils.findRequiredViewAsType throws IllegalStateException when an
   * id is absent from source or the view has another type, and its message names the field, so a
   * layout lacking any of these views fails here instead of leaving a null field.
   */
  @UiThread
  public Q44VideoLabelFragment_ViewBinding(Q44VideoLabelFragment target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TextureVideoView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", PowerFlowLayout.class);
    target.mPickArea = Utils.findRequiredViewAsType(source, R.id.pick_area, "field 'mPickArea'", PowerFlowLayout.class);
    target.mLabelContainer = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'mLabelContainer'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", ToolTipRelativeLayout.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
    target.mVideoViewHolder = Utils.findRequiredViewAsType(source, R.id.video_view_holder, "field 'mVideoViewHolder'", SqureFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q44VideoLabelFragment target = this.target;
    // A second call finds target already null and throws, so unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment even though the fields are still being reset.
    this.target = null;

    target.mVideoView = null;
    target.mMain = null;
    target.mAnswerArea = null;
    target.mPickArea = null;
    target.mLabelContainer = null;
    target.mScrollView = null;
    target.mMainContainer = null;
    target.mGlobalTipView = null;
    target.mLoadingLayout = null;
    target.mVideoViewHolder = null;
  }
}
