/*
 * A square rounded container that inflates layout_kp_wave, binds a WaveView and its inner
 * container, and styles both from the KpWaveBall attributes. The three-argument constructor reads
 * each attribute by index with a default, then pushes stroke settings to the container and ratios
 * and colours to the wave. The public setters forward a ratio to the wave only when it differs
 * from the cached field. The constructor creates an empty AnimatorSet, so createAnimators must run
 * before startAnimation has anything to play. It builds a set that shifts the wave and fills the
 * water level together.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.config.StyleableRes;
import app.util.DisplayUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WidthSquereRCLayout;

import java.util.ArrayList;
import java.util.List;

public class KpWaveBall extends WidthSquereRCLayout {
    @BindView(R.id.kp_wave)
    WaveView mKpWave;

    @BindView(R.id.kp_wave_container)
    WidthSquereRCLayout mKpWaveContainer;

    AnimatorSet animatorSet;

    /**
     * Cached copies of what was last sent to mKpWave; the setters compare against these to skip
     * repeated updates.
     */
    private float amplitudeRatio;
    private float waterLevelRatio;
    private float waveLengthRatio;
    private float waveShiftRatio;
    private int startColorRes;
    private int endColorRes;
    private int strokeWidth;
    private int strokeColorRes;


    public KpWaveBall(Context context) {
        this(context, null);
    }

    public void createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // ObjectAnimator calls WaveView's setWaveShiftRatio by property name, moving the wave one
        // full shift from 0 to 1 per run.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mKpWave, "waveShiftRatio", 0f, 1f);
        // A repeat count of 1 plays the run twice: 2 × 1000 ms = 2 s of shifting at constant speed
        // under the linear interpolator.
        waveShiftAnim.setRepeatCount(1);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // The target level is the value cached at this moment; a later setWaterLevelRatio does not
        // change it until createAnimators runs again. The decelerate interpolator fills quickly
        // and then slows.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(mKpWave, "waterLevelRatio", 0f, this.waterLevelRatio);
        waterLevelAnim.setDuration(1000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        animatorSet = new AnimatorSet();
        // Both animations start together, and the set ends with the longer one, the 2 s wave
        // shift.
        animatorSet.playTogether(animators);
    }

    public void startAnimation() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        // Exact float comparison: passing the value already cached, such as the default 0.05,
        // leaves the wave untouched.
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            mKpWave.setAmplitudeRatio(this.amplitudeRatio);
        }
    }


    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            mKpWave.setWaterLevelRatio(this.waterLevelRatio);
        }
    }


    public void setWaveLengthRatio(float waveLengthRatio) {
        if (this.waveLengthRatio != waveLengthRatio) {
            this.waveLengthRatio = waveLengthRatio;
            mKpWave.setWaveLengthRatio(this.waveLengthRatio);
        }
    }

    public KpWaveBall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KpWaveBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view first means ButterKnife.bind can find kp_wave and
        // kp_wave_container among its children.
        RelativeLayout.inflate(context, R.layout.layout_kp_wave, this);
        ButterKnife.bind(this);
        animatorSet = new AnimatorSet();

        // Values are read by position in StyleableRes.KpWaveBall, so each index must match that
        // array's order. The defaults are amplitude 0.05, empty water level 0, wave length 1,
        // shift 0 and a 2 dp stroke.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableRes.KpWaveBall, 0, 0);
        this.amplitudeRatio = a.getFloat(0, 0.05f);
        this.waterLevelRatio = a.getFloat(7, 0f);
        this.waveLengthRatio = a.getFloat(5, 1f);
        this.waveShiftRatio = a.getFloat(6, 0f);
        this.endColorRes = a.getResourceId(2, R.color.color_pink_30_alpha);
        this.startColorRes = a.getResourceId(1, R.color.color_pink_30_alpha);
        this.strokeWidth = a.getDimensionPixelSize(4, DisplayUtil.dpToPx(2f));
        this.strokeColorRes = a.getResourceId(3, R.color.color_pink_20_alpha);
        // Every value is copied into fields before recycling, because the TypedArray must not be
        // read afterwards.
        a.recycle();
        mKpWaveContainer.setStrokeWidth(strokeWidth);
        mKpWaveContainer.setStrokeColor(ContextCompat.getColor(getContext(), strokeColorRes));
        mKpWave.setAmplitudeRatio(this.amplitudeRatio);
        mKpWave.setWaterLevelRatio(this.waterLevelRatio);
        mKpWave.setWaveLengthRatio(this.waveLengthRatio);
        // Both colour resources default to the same pink, so without attributes the wave's start
        // and end colours are equal.
        mKpWave.setWaveColors(ContextCompat.getColor(getContext(), startColorRes), ContextCompat.getColor(getContext(), endColorRes));
        mKpWave.setWaveShiftRatio(this.waveShiftRatio);
    }
}
