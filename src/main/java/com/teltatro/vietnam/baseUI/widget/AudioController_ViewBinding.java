/*
 * Fills and releases the AudioController's three button fields. The constructor looks up each id
 * under the source view, checks its type and assigns the field, and unbind sets the fields back to
 * null.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;

public class AudioController_ViewBinding implements Unbinder {
  private AudioController target;

  @UiThread
  public AudioController_ViewBinding(AudioController target) {
    // Uses the controller itself as the view to search.
    this(target, target);
  }

  @UiThread
  public AudioController_ViewBinding(AudioController target, View source) {
    this.target = target;

    target.mMicBtn = Utils.findRequiredViewAsType(source, R.id.mic_btn, "field 'mMicBtn'", BigCustomButton.class);
    target.mSpeakerBtn = Utils.findRequiredViewAsType(source, R.id.speaker_btn, "field 'mSpeakerBtn'", CustomButton.class);
    target.mEarpodBtn = Utils.findRequiredViewAsType(source, R.id.earpod_btn, "field 'mEarpodBtn'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioController target = this.target;
    // A second unbind call throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMicBtn = null;
    target.mSpeakerBtn = null;
    target.mEarpodBtn = null;
  }
}
