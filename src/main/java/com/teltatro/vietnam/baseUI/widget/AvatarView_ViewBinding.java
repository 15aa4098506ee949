/*
 * Fills and releases AvatarView's image, container and crown fields. The constructor finds each id
 * under the source view with a type check and assigns it, and unbind drops the target reference
 * before setting the fields to null.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class AvatarView_ViewBinding implements Unbinder {
  private AvatarView target;

  @UiThread
  public AvatarView_ViewBinding(AvatarView target) {
    this(target, target);
  }

  @UiThread
  public AvatarView_ViewBinding(AvatarView target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'mAvatar'", ImageView.class);
    target.mAvatarContanier = Utils.findRequiredViewAsType(source, R.id.avatar_contanier, "field 'mAvatarContanier'", RCRelativeLayout.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarView target = this.target;
    // Clearing the target first makes a second unbind throw, instead of setting fields to null on
    // a view that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mAvatarContanier = null;
    target.mVipIcon = null;
  }
}
