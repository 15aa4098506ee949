/*
 * Butter Knife binding for LabelButton's word layout, native text view and card, looked up by id
 * from a source view and cast to the required types. A missing or mistyped view throws.
 * LabelButton.init already fills these same fields with findViewById, so binding assigns them
 * again. unbind nulls all three and works only once.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WordLayout;

public class LabelButton_ViewBinding implements Unbinder {
  private LabelButton target;

  @UiThread
  public LabelButton_ViewBinding(LabelButton target) {
    this(target, target);
  }

  @UiThread
  public LabelButton_ViewBinding(LabelButton target, View source) {
    this.target = target;

    target.mWordLayout = Utils.findRequiredViewAsType(source, R.id.word_layout, "field 'mWordLayout'", WordLayout.class);
    target.mNativeTextView = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mNativeTextView'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.bg_container, "field 'mContainer'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw at the check above.
    this.target = null;

    target.mWordLayout = null;
    target.mNativeTextView = null;
    target.mContainer = null;
  }
}
