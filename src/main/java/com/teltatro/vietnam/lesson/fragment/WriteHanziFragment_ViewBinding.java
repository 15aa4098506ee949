/*
 * Wires nineteen views of the Hanzi writing screen's layout into fields of a WriteHanziFragment
 * and later releases them. The constructor resolves each view by id from the root view it is
 * given. unbind nulls the same fields, so the fragment stops holding the view tree once its views
 * are gone. The two must run in that order, and unbind only once per binding.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CharacterView;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.SmallCustomButton;

public class WriteHanziFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind, and null marks a binding that has already been
   * released.
   */
  private WriteHanziFragment target;

  @UiThread
  public WriteHanziFragment_ViewBinding(WriteHanziFragment target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view of another class, throws at bind time
    // with the field named in the message.
    target.mPinyin = Utils.findRequiredViewAsType(source, R.id.pinyin, "field 'mPinyin'", TextView.class);
    target.mTrans = Utils.findRequiredViewAsType(source, R.id.trans, "field 'mTrans'", TextView.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", LinearLayout.class);
    target.mIconBarContainer = Utils.findRequiredViewAsType(source, R.id.icon_bar_container, "field 'mIconBarContainer'", LinearLayout.class);
    target.mTitleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'mTitleBarContainer'", RelativeLayout.class);
    // mStep is fetched as a plain View with no class check, so any widget type under R.id.step is
    // accepted.
    target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
    target.mWipeBtn = Utils.findRequiredViewAsType(source, R.id.wipe_btn, "field 'mWipeBtn'", CustomButton.class);
    target.mEyeBtn = Utils.findRequiredViewAsType(source, R.id.eye_btn, "field 'mEyeBtn'", SmallCustomButton.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", RelativeLayout.class);
    // The field and id names differ here, since the CharacterView is found under
    // R.id.writing_view. Renaming either side must keep this pairing.
    target.mCharacterView = Utils.findRequiredViewAsType(source, R.id.writing_view, "field 'mCharacterView'", CharacterView.class);
    target.mStrokeTip = Utils.findRequiredViewAsType(source, R.id.stroke_tip, "field 'mStrokeTip'", TextView.class);
    target.mIconCollect = Utils.findRequiredViewAsType(source, R.id.icon_collect, "field 'mIconCollect'", ImageView.class);
    target.mBtnCollect = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'mBtnCollect'", FrameLayout.class);
    target.mIconSpeaker = Utils.findRequiredViewAsType(source, R.id.icon_speaker, "field 'mIconSpeaker'", ImageView.class);
    target.mBtnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'mBtnSpeak'", FrameLayout.class);
    target.mWritingContainer = Utils.findRequiredViewAsType(source, R.id.writing_container, "field 'mWritingContainer'", CardView.class);
    target.mCharHolder = Utils.findRequiredViewAsType(source, R.id.char_holder, "field 'mCharHolder'", RelativeLayout.class);
    target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'mSkipBtn'", TextView.class);
    target.mCardviewContainer = Utils.findRequiredViewAsType(source, R.id.cardview_container, "field 'mCardviewContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteHanziFragment target = this.target;
    // Reading target into a local first lets the field be cleared before the views are nulled. A
    // repeat call then throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing mirrors the constructor field for field. A field added above but not here would
    // keep its view alive after unbind.
    target.mPinyin = null;
    target.mTrans = null;
    target.mTitleContainer = null;
    target.mIconBarContainer = null;
    target.mTitleBarContainer = null;
    target.mStep = null;
    target.mWipeBtn = null;
    target.mEyeBtn = null;
    target.mController = null;
    target.mCharacterView = null;
    target.mStrokeTip = null;
    target.mIconCollect = null;
    target.mBtnCollect = null;
    target.mIconSpeaker = null;
    target.mBtnSpeak = null;
    target.mWritingContainer = null;
    target.mCharHolder = null;
    target.mSkipBtn = null;
    target.mCardviewContainer = null;
  }
}
