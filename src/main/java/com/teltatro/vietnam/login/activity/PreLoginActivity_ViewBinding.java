/*
 * Connects PreLoginActivity's annotated fields to views in its layout, and sends clicks on the
 * start button, the login button and the loading overlay to onViewClicked. The constructor looks
 * up each view by id and fails when a view is missing or of another type; the two Lottie views get
 * no listener. unbind clears the fields, then detaches and drops the three views that have
 * listeners, and it throws if called again.
 */
package com.teltatro.vietnam.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.teltatro.vietnam.R;

public class PreLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private PreLoginActivity target;

  private View startBtnView;

  private View loginBtnView;

  private View loadingLayoutView;

  /**
   * Searches the window's decor view, so it works only after setContentView has set the layout.
   */
  @UiThread
  public PreLoginActivity_ViewBinding(PreLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreLoginActivity_ViewBinding(final PreLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'onViewClicked'");
    target.mStartBtn = Utils.castView(view, R.id.start_btn, "field 'mStartBtn'", Button.class);
    startBtnView = view;
    // The debounced listener ignores clicks that arrive before the previous one has been
    // processed, so a rapid double tap on start does not send two guest login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout' and method 'onViewClicked'");
    target.mLoadingLayout = Utils.castView(view, R.id.loading_layout, "field 'mLoadingLayout'", FrameLayout.class);
    loadingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNestAnimation = Utils.findRequiredViewAsType(source, R.id.nest_animation, "field 'mNestAnimation'", LottieAnimationView.class);
    target.mFaceAnimation = Utils.findRequiredViewAsType(source, R.id.face_animation, "field 'mFaceAnimation'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreLoginActivity target = this.target;
    // Throws on a second call instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mStartBtn = null;
    target.mLoginBtn = null;
    target.mLoadingLayout = null;
    target.mNestAnimation = null;
    target.mFaceAnimation = null;

    startBtnView.setOnClickListener(null);
    startBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loadingLayoutView.setOnClickListener(null);
    loadingLayoutView = null;
  }
}
