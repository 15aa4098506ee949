/*
 * ButterKnife binding for JumpyNumView: it finds the two TextViews by id under a source view,
 * assigns them to the target, and nulls them on unbind.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class JumpyNumView_ViewBinding implements Unbinder {
  private JumpyNumView target;

  @UiThread
  public JumpyNumView_ViewBinding(JumpyNumView target) {
    this(target, target);
  }

  @UiThread
  public JumpyNumView_ViewBinding(JumpyNumView target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is not a TextView.
    target.mFirst = Utils.findRequiredViewAsType(source, R.id.first, "field 'mFirst'", TextView.class);
    target.mSecond = Utils.findRequiredViewAsType(source, R.id.second, "field 'mSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JumpyNumView target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirst = null;
    target.mSecond = null;
  }
}
