/*
 * Binds the views of a Q45VideoDialogLabelFragment to its fields. The constructor looks up nine
 * views by id in the given root view and stores each one, cast to its declared type, in the
 * fragment's fields. unbind() nulls the same nine fields, and the fragment calls it from
 * onDestroyView. The binding holds the fragment only between these two calls.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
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
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

/**
 * Holds the fragment from construction until unbind(), and is null afterwards.
 */
public class Q45VideoDialogLabelFragment_ViewBinding implements Unbinder {
  private Q45VideoDialogLabelFragment target;

  /**
   * Must run on the UI thread. Utils.findRequiredViewAsType throws IllegalStateException, naming
   * the field, when an id is missing from source or the view has another type; setupView then
   * never runs with a null view.
   */
  @UiThread
  public Q45VideoDialogLabelFragment_ViewBinding(Q45VideoDialogLabelFragment target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TextureVideoView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
    target.mToolMain = Utils.findRequiredViewAsType(source, R.id.tool_main, "field 'mToolMain'", ToolTipRelativeLayout.class);
    target.mVideoViewHolder = Utils.findRequiredViewAsType(source, R.id.video_view_holder, "field 'mVideoViewHolder'", SqureFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q45VideoDialogLabelFragment target = this.target;
    // A second unbind() finds target already null and throws, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding stops holding the fragment before its fields
    // are cleared.
    this.target = null;

    target.mVideoView = null;
    target.mRv = null;
    target.mMain = null;
    target.mTitle = null;
    target.mScrollView = null;
    target.mGlobalTipView = null;
    target.mLoadingLayout = null;
    target.mToolMain = null;
    target.mVideoViewHolder = null;
  }
}
