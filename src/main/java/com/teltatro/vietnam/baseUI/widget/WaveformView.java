/*
 * Animated view that draws four sine curves across its width, each scaled by a parabola that is
 * zero at the edges and largest in the middle. onDraw shifts the phase after drawing and calls
 * invalidate, so the curves keep scrolling for as long as the view is drawn. setAmplitude sets
 * their height, capped at MAX_AMPLITUDE.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {

    private static final float MAX_AMPLITUDE = 10;
    private static final float MIN_AMPLITUDE = 0.5f;

    private Path wavePath;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Paint tertiaryPaint;

    private float primaryStrokeWidth = 6;
    private float secondaryStrokeWidth = 4;
    private float tertiaryStrokeWidth = 2;
    /**
     * The secondary and tertiary colors repeat the primary RGB with a smaller alpha byte, so later
     * curves look fainter.
     */
    private int primaryColor = Color.parseColor("#18dc87");
    private int secondaryColor = Color.parseColor("#bf18dc87");
    private int tertiaryColor = Color.parseColor("#8018dc87");

    private float lastX, lastY;
    /**
     * Multiplies every curve's height; at 0 the curves are flat lines through the vertical center.
     */
    private float amplitude = 0.5f;

    private int stepSize = 2;
    private int waveCount = 4;
    private float frequency = 0.1875f;
    /**
     * Added to phase on every frame, so the waves move steadily in one direction.
     */
    private float phaseSpeed = -0.1875f;
    private float phase = -0.1875f;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        primaryPaint = new Paint();
        primaryPaint.setStrokeWidth(primaryStrokeWidth);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setColor(primaryColor);

        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setColor(secondaryColor);

        tertiaryPaint = new Paint();
        tertiaryPaint.setStrokeWidth(tertiaryStrokeWidth);
        tertiaryPaint.setAntiAlias(true);
        tertiaryPaint.setStyle(Paint.Style.STROKE);
        tertiaryPaint.setColor(tertiaryColor);
        wavePath = new Path();
    }

    /**
     * Only the upper bound is enforced; a negative value flips the curves.
     */
    public void setAmplitude(float amplitude) {
        this.amplitude = Math.min(amplitude, MAX_AMPLITUDE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        // We draw multiple sinus waves, with equal phases but altered amplitudes, multiplied by a
        // parable function.
        for (int w = 0; w < waveCount; w++) {
            final float halfHeight = (float) height / 2f;
            final float halfWidth = (float) width / 2f;

            // progress is 1, 0.75, 0.5 and 0.25 for the four curves, giving multipliers of 1,
            // 0.625, 0.25 and -0.125 times amplitude, so the last curve is inverted.
            final float progress = 1.0f - w * 1.0f / waveCount;
            final float multipler = (1.5f * progress - 0.5f) * amplitude;
            // Peak height before scaling is a quarter of the view height minus 4 px.
            final float amp = halfHeight / 2f - 4.0f;
            final double alpha = Math.min(1.0f, (progress / 3.0f * 2.0f + 1.0f / 3.0f) * 1.0);

            wavePath.reset();
            // Steps by stepSize up to the first multiple at or past width; for a 100 px view x
            // runs 0, 2, ..., 100.
            for (int x = 0; x < width + stepSize; x += stepSize) {

                // We use a parable to scale the sinus wave, that has its peak in the middle of the view.
                final float scaling = 1.0f - (float) Math.pow(1 / halfWidth * (x - halfWidth), 2);

                // At the right edge the sine argument reaches 180 × frequency / π, about 10.7
                // radians or 1.7 periods across the view, plus phase.
                final float y = scaling * amp * multipler
                        * (float) Math.sin(x * 180 * frequency / (width * 3.141592653589793) + phase) + halfHeight;
                // The first point starts the path, and each later point extends it with a straight
                // segment.
                if (x == 0) {
                    wavePath.moveTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }

                // Remember the last point.
                lastX = x;
                lastY = y;
            }

            // Curve 0 uses the thick primary paint, curve 1 the secondary paint, and curves 2 and
            // 3 share the thin tertiary paint.
            if (w == 0) {
                canvas.drawPath(wavePath, primaryPaint);
            } else if (w == 1) {
                canvas.drawPath(wavePath, secondaryPaint);
            } else {
                canvas.drawPath(wavePath, tertiaryPaint);
            }
        }

        phase += phaseSpeed;

        // Requesting another draw from inside onDraw repeats it on every frame the view is drawn.
        invalidate();
    }
}
