/*
 * Binds a ReviewIcon's eight child fields to views by id and sets them back to null on unbind. No
 * listeners are involved, so binding is pure field assignment.
 */
package com.teltatro.vietnam.home.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;

public class ReviewIcon_ViewBinding implements Unbinder {
  private ReviewIcon target;

  @UiThread
  public ReviewIcon_ViewBinding(ReviewIcon target) {
    // Passing target twice makes the icon both the holder of the fields and the root searched for
    // ids, which works because ReviewIcon inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public ReviewIcon_ViewBinding(ReviewIcon target, View source) {
    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these children fails here.
    this.target = target;

    target.mReviewBgCardview = Utils.findRequiredViewAsType(source, R.id.review_bg_cardview, "field 'mReviewBgCardview'", CardView.class);
    target.mReviewIcon = Utils.findRequiredViewAsType(source, R.id.review_icon, "field 'mReviewIcon'", ImageView.class);
    target.mReviewRcLayout = Utils.findRequiredViewAsType(source, R.id.review_rc_layout, "field 'mReviewRcLayout'", RCRelativeLayout.class);
    target.mReviewIconContainer = Utils.findRequiredViewAsType(source, R.id.review_icon_container, "field 'mReviewIconContainer'", FrameLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mReviewMainContainer = Utils.findRequiredViewAsType(source, R.id.review_main_container, "field 'mReviewMainContainer'", RelativeLayout.class);
    target.mRedDot = Utils.findRequiredViewAsType(source, R.id.red_dot, "field 'mRedDot'", TextView.class);
    target.mReviewTitle = Utils.findRequiredViewAsType(source, R.id.review_title, "field 'mReviewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewIcon target = this.target;
    // target is set to null before the fields are cleared, so a second unbind is detected and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, any later call to a ReviewIcon setter fails on the null field.
    target.mReviewBgCardview = null;
    target.mReviewIcon = null;
    target.mReviewRcLayout = null;
    target.mReviewIconContainer = null;
    target.mIcon = null;
    target.mReviewMainContainer = null;
    target.mRedDot = null;
    target.mReviewTitle = null;
  }
}
