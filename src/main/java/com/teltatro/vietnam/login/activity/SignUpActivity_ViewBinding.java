/*
 * Connects SignUpActivity's annotated fields to views in its layout, and sends clicks on the
 * sign-up button and the mask to its onViewClicked. The constructor looks up every view by id,
 * throwing if one is absent or of the wrong type. It keeps the two clickable views so unbind can
 * detach their listeners. unbind clears the activity's view fields and may be called only once.
 */
package com.teltatro.vietnam.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.login.view.DynamicTitleHeaderbar;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View signUpButtonView;

  private View maskView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set;
    // SignUpActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", DynamicTitleHeaderbar.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'mSignUp' and method 'onViewClicked'");
    target.mSignUp = Utils.castView(view, R.id.sign_up, "field 'mSignUp'", Button.class);
    signUpButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step posted by the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditTextWithBar.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPwd'", EditTextWithBar.class);
    target.mPwdConfirm = Utils.findRequiredViewAsType(source, R.id.pwd_confirm, "field 'mPwdConfirm'", EditTextWithBar.class);
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", LinearLayout.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditTextWithBar.class);
    view = Utils.findRequiredView(source, R.id.mask, "field 'mMask' and method 'onViewClicked'");
    target.mMask = Utils.castView(view, R.id.mask, "field 'mMask'", FrameLayout.class);
    maskView = view;
    // The mask is routed the same way, which also makes it clickable so it takes taps while shown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderBar = null;
    target.mSignUp = null;
    target.mEmail = null;
    target.mPwd = null;
    target.mPwdConfirm = null;
    target.mInputContainer = null;
    target.mNickname = null;
    target.mMask = null;

    // The anonymous listeners hold the activity, so they are removed from the views to release it.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    maskView.setOnClickListener(null);
    maskView = null;
  }
}
