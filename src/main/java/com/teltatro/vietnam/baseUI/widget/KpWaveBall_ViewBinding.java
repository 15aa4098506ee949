/*
 * Butter Knife binding that fills KpWaveBall's two view fields by id from a source view and throws
 * when a view is missing or of the wrong type. unbind clears those fields and may run only once.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;

public class KpWaveBall_ViewBinding implements Unbinder {
  private KpWaveBall target;

  @UiThread
  public KpWaveBall_ViewBinding(KpWaveBall target) {
    // The widget is its own source because the layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public KpWaveBall_ViewBinding(KpWaveBall target, View source) {
    this.target = target;

    target.mKpWave = Utils.findRequiredViewAsType(source, R.id.kp_wave, "field 'mKpWave'", WaveView.class);
    target.mKpWaveContainer = Utils.findRequiredViewAsType(source, R.id.kp_wave_container, "field 'mKpWaveContainer'", WidthSquereRCLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KpWaveBall target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKpWave = null;
    target.mKpWaveContainer = null;
  }
}
