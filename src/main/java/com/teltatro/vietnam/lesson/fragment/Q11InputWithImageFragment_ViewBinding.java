/*
 * Connects Q11InputWithImageFragment's bound fields to the inflated layout and routes clicks on
 * the disable mask to onViewClicked. The constructor looks up each view by id and fails if one is
 * missing or of the wrong type. unbind resets the fields and detaches the click listener.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.KeyboardlessEditText;

public class Q11InputWithImageFragment_ViewBinding implements Unbinder {
  private Q11InputWithImageFragment target;

  /**
   * Kept apart from target.mDisableMask so unbind can still reach the view to remove its listener
   * after the fragment's field is nulled.
   */
  private View disableMaskView;

  @UiThread
  public Q11InputWithImageFragment_ViewBinding(final Q11InputWithImageFragment target, View source) {
    this.target = target;

    target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
    target.mKeyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'mKeyboard'", CustomKeyboardView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'mInputContainer'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", FrameLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mAnswerArea = Utils.findRequiredViewAsType(source, R.id.answer_area, "field 'mAnswerArea'", KeyboardlessEditText.class);
    View view = Utils.findRequiredView(source, R.id.disable_mask, "field 'mDisableMask' and method 'onViewClicked'");
    target.mDisableMask = view;
    disableMaskView = view;
    // ButterKnife's debouncing listener ignores clicks that follow another one too closely. target
    // is final so the anonymous listener can call the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Q11InputWithImageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStep = null;
    target.mKeyboard = null;
    target.mDivider = null;
    target.mInputContainer = null;
    target.mTitle = null;
    target.mTitleContainer = null;
    target.mImg = null;
    target.mAnswerArea = null;
    target.mDisableMask = null;

    // The anonymous listener holds the fragment, so removing it stops the mask view from keeping
    // the fragment reachable.
    disableMaskView.setOnClickListener(null);
    disableMaskView = null;
  }
}
