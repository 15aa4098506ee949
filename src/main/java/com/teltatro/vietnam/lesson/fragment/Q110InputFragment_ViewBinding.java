/*
 * Connects Q110InputFragment's @BindView fields to the inflated layout. The constructor looks up
 * each view by id in the source view and stores it on the fragment, and unbind sets every one of
 * them back to null. ButterKnife.bind creates it in onCreateView, and the fragment keeps it as its
 * Unbinder until onDestroyView.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;

public class Q110InputFragment_ViewBinding implements Unbinder {
  /**
   * Needed only so unbind can reach the fragment; it is set to null there so the binding no longer
   * refers to the fragment.
   */
  private Q110InputFragment target;

  @UiThread
  public Q110InputFragment_ViewBinding(Q110InputFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout. The typed variant also fails when
    // the view is not of the expected class, and the string names the field in that error.
    target.mGradientLayout = Utils.findRequiredView(source, R.id.gradient_layout, "field 'mGradientLayout'");
    target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboard'", CustomKeyboardView.class);
    target.mKeyboardStep = Utils.findRequiredView(source, R.id.keyboard_step, "field 'mKeyboardStep'");
    target.mKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboard_container, "field 'mKeyboardContainer'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", RelativeLayout.class);
    target.mBlank = Utils.findRequiredViewAsType(source, R.id.blank, "field 'mBlank'", FlowLayout.class);
    target.mSenHanzi = Utils.findRequiredViewAsType(source, R.id.sen_hanzi, "field 'mSenHanzi'", TextView.class);
    target.mSenTrans = Utils.findRequiredViewAsType(source, R.id.sen_trans, "field 'mSenTrans'", TextView.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", RelativeLayout.class);
    target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q110InputFragment target = this.target;
    // A second unbind throws instead of passing silently. The fragment calls it once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before resetting the views makes any later unbind fail the check above.
    this.target = null;

    // Resets every field set in the constructor, so the fragment no longer refers to the destroyed
    // views.
    target.mGradientLayout = null;
    target.mKeyboard = null;
    target.mKeyboardStep = null;
    target.mKeyboardContainer = null;
    target.mTitle = null;
    target.mContainer1 = null;
    target.mBlank = null;
    target.mSenHanzi = null;
    target.mSenTrans = null;
    target.mContainer2 = null;
    target.mStep = null;
    target.mMainContainer = null;
    target.mScroll = null;
    target.mMain = null;
  }
}
