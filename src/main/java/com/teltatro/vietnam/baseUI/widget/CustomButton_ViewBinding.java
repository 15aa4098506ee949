/*
 * Binds CustomButton's mMain and mImg to the views with ids main and img in a source view, and
 * clears them again on unbind. findRequiredViewAsType fails if a view is missing or of the wrong
 * type, and a second unbind throws IllegalStateException.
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

public class CustomButton_ViewBinding implements Unbinder {
  private CustomButton target;

  @UiThread
  public CustomButton_ViewBinding(CustomButton target) {
    // Uses the button itself as the view to search, for layouts it has inflated into itself.
    this(target, target);
  }

  @UiThread
  public CustomButton_ViewBinding(CustomButton target, View source) {
    this.target = target;

    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", Button.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMain = null;
    target.mImg = null;
  }
}
