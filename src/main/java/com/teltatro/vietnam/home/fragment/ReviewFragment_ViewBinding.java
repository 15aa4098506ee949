/*
 * Connects a ReviewFragment to its inflated layout. The constructor looks up each required child
 * by id and stores it in the fragment's fields. It also attaches a click listener to seven of
 * those views, and each listener forwards the tap to the fragment's single onViewClicked method.
 * Those clickable views are kept in private fields here so that unbind can later detach their
 * listeners. Construction runs on the UI thread against an existing view tree, and unbind may be
 * called only once.
 */
package com.teltatro.vietnam.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.KpWaveBall;
import com.teltatro.vietnam.home.view.ReviewIcon;

public class ReviewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private ReviewFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners; unbind clears the fragment's
   * own fields first, so it cannot use them for this.
   */
  private View viewCharacterBtn;

  private View viewCharacter;

  private View viewWordBtn;

  private View viewNormal;

  private View viewDifficult;

  private View viewGrammarBtn;

  private View viewVideo;

  @UiThread
  public ReviewFragment_ViewBinding(final ReviewFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, remembered in a
    // private field, then given a listener.
    View view;
    target.mWordBall = Utils.findRequiredViewAsType(source, R.id.word_ball, "field 'mWordBall'", KpWaveBall.class);
    target.mWordProgress = Utils.findRequiredViewAsType(source, R.id.word_progress, "field 'mWordProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.word_btn, "field 'mWordBtn' and method 'onViewClicked'");
    target.mWordBtn = Utils.castView(view, R.id.word_btn, "field 'mWordBtn'", LinearLayout.class);
    viewWordBtn = view;
    // doClick passes the tapped view itself, so the one onViewClicked method can tell the seven
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCharacterBall = Utils.findRequiredViewAsType(source, R.id.character_ball, "field 'mCharacterBall'", KpWaveBall.class);
    target.mCharacterProgress = Utils.findRequiredViewAsType(source, R.id.character_progress, "field 'mCharacterProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.character_btn, "field 'mCharacterBtn' and method 'onViewClicked'");
    target.mCharacterBtn = Utils.castView(view, R.id.character_btn, "field 'mCharacterBtn'", LinearLayout.class);
    viewCharacterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGrammarBall = Utils.findRequiredViewAsType(source, R.id.grammar_ball, "field 'mGrammarBall'", KpWaveBall.class);
    target.mGrammarProgress = Utils.findRequiredViewAsType(source, R.id.grammar_progress, "field 'mGrammarProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.grammar_btn, "field 'mGrammarBtn' and method 'onViewClicked'");
    target.mGrammarBtn = Utils.castView(view, R.id.grammar_btn, "field 'mGrammarBtn'", LinearLayout.class);
    viewGrammarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next three are cast to ReviewIcon; unlike the three buttons above, they have no ball or
    // progress view bound alongside them.
    view = Utils.findRequiredView(source, R.id.normal, "field 'mNormal' and method 'onViewClicked'");
    target.mNormal = Utils.castView(view, R.id.normal, "field 'mNormal'", ReviewIcon.class);
    viewNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.difficult, "field 'mDifficult' and method 'onViewClicked'");
    target.mDifficult = Utils.castView(view, R.id.difficult, "field 'mDifficult'", ReviewIcon.class);
    viewDifficult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.character, "field 'mCharacter' and method 'onViewClicked'");
    target.mCharacter = Utils.castView(view, R.id.character, "field 'mCharacter'", ReviewIcon.class);
    viewCharacter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mBottomLayout gets no listener, so it has no private copy and nothing to detach in unbind.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video, "field 'mVideo' and method 'onViewClicked'");
    target.mVideo = Utils.castView(view, R.id.video, "field 'mVideo'", ReviewIcon.class);
    viewVideo = view;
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
    ReviewFragment target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordBall = null;
    target.mWordProgress = null;
    target.mWordBtn = null;
    target.mCharacterBall = null;
    target.mCharacterProgress = null;
    target.mCharacterBtn = null;
    target.mGrammarBall = null;
    target.mGrammarProgress = null;
    target.mGrammarBtn = null;
    target.mNormal = null;
    target.mDifficult = null;
    target.mCharacter = null;
    target.mBottomLayout = null;
    target.mVideo = null;

    // Removing each listener drops the anonymous listener's captured reference to the fragment, so
    // the old views no longer hold it.
    viewWordBtn.setOnClickListener(null);
    viewWordBtn = null;
    viewCharacterBtn.setOnClickListener(null);
    viewCharacterBtn = null;
    viewGrammarBtn.setOnClickListener(null);
    viewGrammarBtn = null;
    viewNormal.setOnClickListener(null);
    viewNormal = null;
    viewDifficult.setOnClickListener(null);
    viewDifficult = null;
    viewCharacter.setOnClickListener(null);
    viewCharacter = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}
