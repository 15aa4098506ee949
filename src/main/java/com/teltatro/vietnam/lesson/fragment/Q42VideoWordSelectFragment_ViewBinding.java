/*
 * Links the exercise screen's fields to its layout: the constructor finds each required view by
 * id, checks its type and stores it in the matching field. unbind sets the same fields back to
 * null, and the null checks in the screen then skip any work on views that are gone.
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
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

public class Q42VideoWordSelectFragment_ViewBinding implements Unbinder {
  private Q42VideoWordSelectFragment target;

  @UiThread
  public Q42VideoWordSelectFragment_ViewBinding(Q42VideoWordSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the given field name, when the id
    // is missing from the layout or the view has the wrong type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", TextureVideoView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGlobalTipView = Utils.findRequiredViewAsType(source, R.id.global_tip_view, "field 'mGlobalTipView'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
    target.mToolMain = Utils.findRequiredViewAsType(source, R.id.tool_main, "field 'mToolMain'", ToolTipRelativeLayout.class);
    target.mVideoViewHolder = Utils.findRequiredViewAsType(source, R.id.video_view_holder, "field 'mVideoViewHolder'", SqureFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q42VideoWordSelectFragment target = this.target;
    // target is cleared after the first unbind, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mRv = null;
    target.mMain = null;
    target.mScrollView = null;
    target.mGlobalTipView = null;
    target.mLoadingLayout = null;
    target.mToolMain = null;
    target.mVideoViewHolder = null;
  }
}
