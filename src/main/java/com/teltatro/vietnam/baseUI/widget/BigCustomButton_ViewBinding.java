/*
 * Fills and releases BigCustomButton's Button and mic image. The constructor finds each id under
 * the source view and assigns it with a type check, and unbind sets both fields to null after
 * dropping the target.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class BigCustomButton_ViewBinding implements Unbinder {
  private BigCustomButton target;

  @UiThread
  public BigCustomButton_ViewBinding(BigCustomButton target) {
    this(target, target);
  }

  @UiThread
  public BigCustomButton_ViewBinding(BigCustomButton target, View source) {
    this.target = target;

    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", Button.class);
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCustomButton target = this.target;
    // A repeated unbind fails here because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMain = null;
    target.mMic = null;
  }
}
