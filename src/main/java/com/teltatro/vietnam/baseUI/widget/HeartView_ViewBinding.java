/*
 * ButterKnife binding for HeartView: it finds the three heart ImageViews by id under a source
 * view, assigns them to the target, and nulls them on unbind.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class HeartView_ViewBinding implements Unbinder {
  private HeartView target;

  @UiThread
  public HeartView_ViewBinding(HeartView target) {
    this(target, target);
  }

  @UiThread
  public HeartView_ViewBinding(HeartView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not an ImageView.
    target.mHeart3 = Utils.findRequiredViewAsType(source, R.id.heart_3, "field 'mHeart3'", ImageView.class);
    target.mHeart2 = Utils.findRequiredViewAsType(source, R.id.heart_2, "field 'mHeart2'", ImageView.class);
    target.mHeart1 = Utils.findRequiredViewAsType(source, R.id.heart_1, "field 'mHeart1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartView target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeart3 = null;
    target.mHeart2 = null;
    target.mHeart1 = null;
  }
}
