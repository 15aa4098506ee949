/*
 * ButterKnife binding for EditTextWithBar: it looks up the input and bar views by id under a
 * source view and assigns them to the target's fields; unbind clears them.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class EditTextWithBar_ViewBinding implements Unbinder {
  private EditTextWithBar target;

  @UiThread
  public EditTextWithBar_ViewBinding(EditTextWithBar target) {
    this(target, target);
  }

  @UiThread
  public EditTextWithBar_ViewBinding(EditTextWithBar target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing, and the first also throws if the view is not an
    // EditText.
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextWithBar target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdit = null;
    target.mBottomLine = null;
  }
}
