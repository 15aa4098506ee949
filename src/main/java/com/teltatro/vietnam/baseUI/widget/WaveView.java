package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water with a sine-shaped surface, filled from the bottom with a vertical gradient. All sizes are
 * ratios of the view: the water level of the height (0 empty, 1 full), the amplitude of the height,
 * the wavelength of the width, and the shift of one wavelength. ObjectAnimator drives the
 * "waterLevelRatio" and "waveShiftRatio" setters by name.
 */
public class WaveView extends View {

    private float waterLevelRatio = 0f;
    private float amplitudeRatio = 0.05f;
    private float waveLengthRatio = 1f;
    private float waveShiftRatio = 0f;
    private int startColor = 0x4DFF4081;
    private int endColor = 0x4DFF4081;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveLengthRatio(float waveLengthRatio) {
        this.waveLengthRatio = waveLengthRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    /**
     * The gradient runs from startColor at the wave crest down to endColor at the bottom.
     */
    public void setWaveColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || waterLevelRatio <= 0f) {
            return;
        }
        float surface = height * (1f - waterLevelRatio);
        float amplitude = height * amplitudeRatio;
        float waveLength = Math.max(1f, width * waveLengthRatio);
        float shift = waveShiftRatio * waveLength;

        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            double angle = 2 * Math.PI * (x + shift) / waveLength;
            wavePath.lineTo(x, (float) (surface + amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(width, height);
        wavePath.close();

        wavePaint.setShader(new LinearGradient(0, surface - amplitude, 0, height,
                startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawPath(wavePath, wavePaint);
    }
}
