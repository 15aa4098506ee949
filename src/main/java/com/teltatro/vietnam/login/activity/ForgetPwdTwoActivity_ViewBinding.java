/*
 * Connects ForgetPwdTwoActivity's fields to the views in its layout and routes clicks to
 * onViewClicked. The constructor looks up each id under the source view, failing if a view is
 * missing or of the wrong type. It wraps the OK, resend and mask clicks in ButterKnife's
 * debouncing listener. unbind nulls every field and removes those three listeners, and it can run
 * only once.
 */
package com.teltatro.vietnam.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.login.view.DynamicTitleHeaderbar;

public class ForgetPwdTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as already released.
   */
  private ForgetPwdTwoActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View okBtnView;

  private View resendBtnView;

  private View maskView;

  @UiThread
  public ForgetPwdTwoActivity_ViewBinding(ForgetPwdTwoActivity target) {
    // With no source given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdTwoActivity_ViewBinding(final ForgetPwdTwoActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", DynamicTitleHeaderbar.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'onViewClicked'");
    target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
    okBtnView = view;
    // Debouncing ignores clicks arriving in quick succession, so a fast double tap on OK submits
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInfoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfoContent'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", FrameLayout.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditTextWithBar.class);
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'mResendBtn' and method 'onViewClicked'");
    target.mResendBtn = Utils.castView(view, R.id.resend_btn, "field 'mResendBtn'", TextView.class);
    resendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditTextWithBar.class);
    target.mConfirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'mConfirmPwd'", EditTextWithBar.class);
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mMask' and method 'onViewClicked'");
    target.mMask = Utils.castView(view, R.id.mask, "field 'mMask'", FrameLayout.class);
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollMain = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'mScrollMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdTwoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderBar = null;
    target.mOkBtn = null;
    target.mInfoContent = null;
    target.mInfo = null;
    target.mCode = null;
    target.mResendBtn = null;
    target.mPwd = null;
    target.mConfirmPwd = null;
    target.mInputContainer = null;
    target.mMask = null;
    target.mScrollMain = null;

    // Detaching the listeners drops their reference to the activity, which each anonymous listener
    // holds through target.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    resendBtnView.setOnClickListener(null);
    resendBtnView = null;
    maskView.setOnClickListener(null);
    maskView = null;
  }
}
