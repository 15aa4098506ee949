/*
 * Binds the fragment's annotated view fields to the views found by id in the inflated layout and
 * routes the remember and forget buttons to onViewClicked. The constructor does the lookups, and
 * unbind clears them again. A missing id or a view of the wrong type throws during construction.
 * Each instance can be unbound only once.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class Q202GrammarCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private Q202GrammarCardFragment target;

  /**
   * Both button views are kept so unbind can remove the click listeners it set.
   */
  private View remeberBtnView;

  private View forgetBtnView;

  @UiThread
  public Q202GrammarCardFragment_ViewBinding(final Q202GrammarCardFragment target, View source) {
    this.target = target;

    // Reused for both buttons, because each button needs its view for the listener as well as the
    // cast field.
    View view;
    target.mTitleGrammar = Utils.findRequiredViewAsType(source, R.id.title_grammar, "field 'mTitleGrammar'", TextView.class);
    target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", RelativeLayout.class);
    target.mSenSpeaker = Utils.findRequiredViewAsType(source, R.id.sen_speaker, "field 'mSenSpeaker'", RelativeLayout.class);
    target.mSenPinyin = Utils.findRequiredViewAsType(source, R.id.sen_pinyin, "field 'mSenPinyin'", TextView.class);
    target.mSenHanzi = Utils.findRequiredViewAsType(source, R.id.sen_hanzi, "field 'mSenHanzi'", TextView.class);
    target.mSenTrans = Utils.findRequiredViewAsType(source, R.id.sen_trans, "field 'mSenTrans'", TextView.class);
    target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", RelativeLayout.class);
    target.mExplaination = Utils.findRequiredViewAsType(source, R.id.explaination, "field 'mExplaination'", TextView.class);
    target.mContainer3 = Utils.findRequiredViewAsType(source, R.id.container3, "field 'mContainer3'", RelativeLayout.class);
    target.mScrollviewLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_layout, "field 'mScrollviewLayout'", LinearLayout.class);
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", ScrollView.class);
    target.mBottomGradient = Utils.findRequiredView(source, R.id.bottom_gradient, "field 'mBottomGradient'");
    // Lookup and cast are separate steps so the same uncast view can get the click listener; the
    // error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.remeber_btn, "field 'mRemeberBtn' and method 'onViewClicked'");
    target.mRemeberBtn = Utils.castView(view, R.id.remeber_btn, "field 'mRemeberBtn'", CardView.class);
    remeberBtnView = view;
    // ButterKnife's debouncing listener lets one click through and ignores further clicks until
    // the main thread re-enables it, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'mForgetBtn' and method 'onViewClicked'");
    target.mForgetBtn = Utils.castView(view, R.id.forget_btn, "field 'mForgetBtn'", CardView.class);
    forgetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBottomBtnContainer = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'mBottomBtnContainer'", LinearLayout.class);
    target.mFontGrammarTitle = Utils.findRequiredViewAsType(source, R.id.font_grammar_title, "field 'mFontGrammarTitle'", TextView.class);
    target.mFontContent = Utils.findRequiredViewAsType(source, R.id.font_content, "field 'mFontContent'", LinearLayout.class);
    target.mHintGrammar = Utils.findRequiredViewAsType(source, R.id.hint_grammar, "field 'mHintGrammar'", TextView.class);
    target.mFontLayout = Utils.findRequiredViewAsType(source, R.id.font_layout, "field 'mFontLayout'", RelativeLayout.class);
    target.mSenSpeakerIcon = Utils.findRequiredViewAsType(source, R.id.sen_speaker_icon, "field 'mSenSpeakerIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Q202GrammarCardFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer holds the destroyed views; any later access to
    // them fails with a null reference.
    target.mTitleGrammar = null;
    target.mContainer1 = null;
    target.mSenSpeaker = null;
    target.mSenPinyin = null;
    target.mSenHanzi = null;
    target.mSenTrans = null;
    target.mContainer2 = null;
    target.mExplaination = null;
    target.mContainer3 = null;
    target.mScrollviewLayout = null;
    target.mMain = null;
    target.mBottomGradient = null;
    target.mRemeberBtn = null;
    target.mForgetBtn = null;
    target.mBottomBtnContainer = null;
    target.mFontGrammarTitle = null;
    target.mFontContent = null;
    target.mHintGrammar = null;
    target.mFontLayout = null;
    target.mSenSpeakerIcon = null;

    // Listeners are removed so the views stop calling back into the fragment after unbinding.
    remeberBtnView.setOnClickListener(null);
    remeberBtnView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;
  }
}
