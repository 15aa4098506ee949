/*
 * Connects Q108InputFragment's view fields to its inflated layout. The constructor finds each view
 * by id under source, casts it to the field's type and assigns it. unbind clears the same fields
 * and drops the target, so the fragment can't reach stale views after its view is destroyed.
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

public class Q108InputFragment_ViewBinding implements Unbinder {
  private Q108InputFragment target;

  @UiThread
  public Q108InputFragment_ViewBinding(Q108InputFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", RelativeLayout.class);
    target.mBlank = Utils.findRequiredViewAsType(source, R.id.blank, "field 'mBlank'", FlowLayout.class);
    target.mSenHanzi = Utils.findRequiredViewAsType(source, R.id.sen_hanzi, "field 'mSenHanzi'", TextView.class);
    target.mSenTrans = Utils.findRequiredViewAsType(source, R.id.sen_trans, "field 'mSenTrans'", TextView.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", RelativeLayout.class);
    // mStep is declared as a plain View, so it is looked up without a cast.
    target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
    target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboard'", CustomKeyboardView.class);
    target.mKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboard_container, "field 'mKeyboardContainer'", RelativeLayout.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields. A second call finds null and throws
    // IllegalStateException, so each binding can be released only once.
    Q108InputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContainer1 = null;
    target.mBlank = null;
    target.mSenHanzi = null;
    target.mSenTrans = null;
    target.mContainer2 = null;
    target.mStep = null;
    target.mMainContainer = null;
    target.mScroll = null;
    target.mKeyboard = null;
    target.mKeyboardContainer = null;
    target.mMain = null;
  }
}
