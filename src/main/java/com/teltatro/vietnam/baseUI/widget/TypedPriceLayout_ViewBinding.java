/*
 * Fills TypedPriceLayout's bound fields by looking up each view id in a source view, and unbind
 * sets them back to null. The one-argument constructor uses the layout itself as the source.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or has the
 * wrong type.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class TypedPriceLayout_ViewBinding implements Unbinder {
  private TypedPriceLayout target;

  @UiThread
  public TypedPriceLayout_ViewBinding(TypedPriceLayout target) {
    this(target, target);
  }

  @UiThread
  public TypedPriceLayout_ViewBinding(TypedPriceLayout target, View source) {
    this.target = target;

    target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", PriceLayout.class);
    target.mMonths = Utils.findRequiredViewAsType(source, R.id.months, "field 'mMonths'", PriceLayout.class);
    target.mOneMonth = Utils.findRequiredViewAsType(source, R.id.one_month, "field 'mOneMonth'", PriceLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mMaskForExchange = Utils.findRequiredViewAsType(source, R.id.mask_for_exchange, "field 'mMaskForExchange'", FrameLayout.class);
  }

  /**
   * Clearing target first makes a second call throw rather than clear the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    TypedPriceLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYear = null;
    target.mMonths = null;
    target.mOneMonth = null;
    target.mCardView = null;
    target.mMaskForExchange = null;
  }
}
