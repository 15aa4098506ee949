/*
 * Finds each of the fragment's eight bound views by resource ID and stores it in the matching
 * field when constructed, then nulls them all in unbind. ButterKnife.bind in onCreateView creates
 * it, and the fragment's onDestroyView calls unbind.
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

public class Q43VideoTransSelectFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the target's fields; it is null once unbind has run.
   */
  private Q43VideoTransSelectFragment fragment;

  @UiThread
  public Q43VideoTransSelectFragment_ViewBinding(Q43VideoTransSelectFragment target, View source) {
    this.fragment = target;

    // Each view is required: findRequiredViewAsType throws if the ID is missing from the layout or
    // the view has another type, naming the quoted field in the message.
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
    Q43VideoTransSelectFragment target = this.fragment;
    // A second unbind call throws instead of doing nothing, because the first one has already
    // cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Fragment code that runs after unbind must null-check these fields, as onDestroy, onPause and
    // stopRecording do for mVideoView.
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
