/*
 * Draws a circular gauge: a background arc with a progress arc on top, optionally with value, unit
 * and title text in the middle. The progress arc is filled with a sweep gradient and its length is
 * proportional to currentValue / maxValue. Value changes go through updateCurrentValue, which
 * clamps the value to 0..maxValue and converts it to degrees with angleScale. The conversion
 * happens either at once or through a ValueAnimator that redraws every frame. onMeasure makes the
 * view square and calls initRect, which derives the arc bounds, centre and gradient from the
 * width, so onDraw relies on measurement having run. A listener is told when an animation starts
 * and gets the value once it settles.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.config.StyleableRes;
import app.util.DisplayUtil;

public class ColorArcProgressBar extends View {

    public interface ProgressListener {

        void onProgressChanged(float progress, float max);

        void start();

    }

    private Paint bgArcPaint;
    private Paint progressPaint;
    private Paint valuePaint;
    private Paint unitPaint;

    private Paint titlePaint;

    private int diameter = 0;

    private RectF arcRect;

    private float centerX;
    private float centerY;

    /**
     * Canvas angles are measured in degrees clockwise from 3 o'clock, so 270 starts both arcs at
     * the top.
     */
    private float startAngle = 270;

    /**
     * Total span of the background arc; maxValue maps onto this many degrees.
     */
    private float sweepAngle = 270;

    /**
     * Degrees per unit of value, equal to sweepAngle / maxValue. For example, 270 / 60 = 4.5.
     */
    private float angleScale;

    private float lastAngle;

    /**
     * Length in degrees of the progress arc being drawn. Animations move this value, not
     * currentValue directly.
     */
    private float currentAngle = 0;

    private int[] gradientColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};


    private int arcBgColor;
    private float maxValue = 20;
    private float currentValue = 0;

    private float bgArcWidth = DisplayUtil.dpToPx(2);

    private float progressWidth = DisplayUtil.dpToPx(10);

    private float textSize = DisplayUtil.dpToPx(20);
    private float hintSize = DisplayUtil.dpToPx(15);

    private float unitSize = DisplayUtil.dpToPx(13);
    private int duration = 400;

    private PaintFlagsDrawFilter drawFilter;

    private boolean isNeedValueText;

    private boolean isNeedTitle;

    private boolean isNeedUnit;

    private ProgressListener progressListener;

    private Matrix gradientMatrix;

    private SweepGradient sweepGradient;

    private String unit;

    private String title;

    private ValueAnimator progressAnimator;

    private String defaultTextColor = "#676767";


    /**
     * Without attributes the declared defaults stay in place. angleScale is set only by
     * setMaxValues, so until then any value maps to 0°.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * Reads colours, sizes, flags, text and values from styled attributes. The second and third
     * gradient colours fall back to the first, so supplying only one colour gives a single-tone
     * arc.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ColorArcProgressBar);


        int mColor1 = typedArray.getColor(4, Color.GREEN);
        int mColor2 = typedArray.getColor(5, mColor1);
        int mColor3 = typedArray.getColor(6, mColor1);
        gradientColors = new int[]{mColor1, mColor2, mColor3};

        sweepAngle = typedArray.getInteger(16, 270);

        bgArcWidth = typedArray.getDimension(2, DisplayUtil.dpToPx(2));

        progressWidth = typedArray.getDimension(7, DisplayUtil.dpToPx(10));

        isNeedTitle = typedArray.getBoolean(10, false);

        isNeedValueText = typedArray.getBoolean(8, false);

        isNeedUnit = typedArray.getBoolean(11, false);

        unit = typedArray.getString(15);

        title = typedArray.getString(14);


        currentValue = typedArray.getFloat(3, 30);

        maxValue = typedArray.getFloat(12, 60);

        arcBgColor = typedArray.getColor(0, Color.GREEN);

        diameter = (int) typedArray.getDimension(13, DisplayUtil.dpToPx(50));

        // setMaxValues must come before setCurrentValues, because it computes angleScale from the
        // sweep just read. With the defaults, a value of 30 out of 60 over 270° becomes 135°.
        setMaxValues(maxValue);

        setCurrentValues(currentValue);

        typedArray.recycle();
    }

    /**
     * Replaces any running animation. The old animation's listeners are removed before cancel, so
     * the cancelled run reports no end. Each frame sets currentAngle and recomputes currentValue
     * from it, so the drawn number follows the arc rather than jumping to the target.
     */
    private void animateProgress(float start, float end, int duration) {
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                currentAngle = (float) animator.getAnimatedValue();
                // Dividing by angleScale turns degrees back into value units: 135° at 4.5° per
                // unit reads 30.
                currentValue = currentAngle / angleScale;
                invalidate();
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (progressListener != null) {
                    progressListener.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(currentValue, maxValue);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();

    }

    private void setIsNeedTitle(boolean isNeedValueText) {
        this.isNeedTitle = isNeedValueText;
    }


    private void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
    }


    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Places the arc box inside a square of side diameter + progressWidth, inset by a quarter of
     * progressWidth. Because progressPaint's stroke is progressWidth / 2, that inset equals half
     * the stroke, which keeps the progress stroke inside the box. For example, width 220 and
     * progressWidth 20 give diameter 200, a box from 5 to 215 and centre 110.
     */
    public void initRect() {
        arcRect = new RectF();
        arcRect.top = progressWidth / 4;
        arcRect.left = progressWidth / 4;
        arcRect.right = diameter + progressWidth * 3 / 4;
        arcRect.bottom = diameter + progressWidth * 3 / 4;

        centerX = (diameter + progressWidth) / 2;
        centerY = (progressWidth + diameter) / 2;
        // The gradient is rebuilt here because it is centred on the point just computed.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
    }

    /**
     * Stroke widths are half the configured widths. This must run after initAttributes so that the
     * colour and widths read there are applied.
     */
    public void initPaints() {
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth / 2);
        bgArcPaint.setColor(arcBgColor);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth / 2);
        progressPaint.setColor(Color.GREEN);

        valuePaint = new Paint();
        valuePaint.setTextSize(this.textSize);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        unitPaint = new Paint();
        unitPaint.setTextSize(this.hintSize);
        unitPaint.setColor(Color.parseColor(defaultTextColor));
        unitPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint = new Paint();
        titlePaint.setTextSize(this.unitSize);
        titlePaint.setColor(Color.parseColor(defaultTextColor));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Adds antialiasing and bitmap filtering to everything drawn on the canvas in onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The gradient keeps the centre in effect when this runs. A later initRect rebuilds it
        // around the new centre.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        gradientMatrix = new Matrix();
    }

    /**
     * Clamps the requested value to 0..maxValue before converting it. For example, 80 with a max
     * of 60 becomes 60, which is 270°. With animation, the arc starts from the angle currently
     * drawn, so an interrupted run continues from where it stopped.
     */
    public void updateCurrentValue(float currentValue, boolean withAnimation) {
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
        if (currentValue < 0) {
            currentValue = 0;
        }
        this.currentValue = currentValue;
        lastAngle = currentAngle;
        if (withAnimation) {
            animateProgress(lastAngle, currentValue * angleScale, duration);
        } else {
            // Without animation the listener is told at once, just as the animated path reports
            // when its run ends.
            currentAngle = currentValue * angleScale;
            invalidate();
            if (null != progressListener) {
                progressListener.onProgressChanged(currentValue, maxValue);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);

        // The background arc always covers the full sweep, and the progress arc covers
        // currentAngle degrees of it from the same start.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);

        // SweepGradient starts its colours at 0°, which is 3 o'clock. Rotating it 270° about the
        // centre makes the first colour begin at the top, where the arcs start.
        gradientMatrix.setRotate(270, centerX, centerY);

        sweepGradient.setLocalMatrix(gradientMatrix);

        progressPaint.setShader(sweepGradient);

        canvas.drawArc(arcRect, startAngle, currentAngle, false, progressPaint);

        if (isNeedValueText) {
            // The value is rounded to a whole number and drawn a third of textSize below the
            // centre. The unit goes further below and the title above.
            canvas.drawText(String.format("%.0f", this.currentValue), this.centerX, this.centerY + this.textSize / 3, this.valuePaint);
        }

        if (isNeedUnit) {

            canvas.drawText(this.unit, this.centerX, this.centerY + this.textSize * 2 / 3, this.unitPaint);
        }

        if (isNeedTitle) {
            canvas.drawText(title, this.centerX, this.centerY - this.textSize * 2 / 3, this.titlePaint);
        }


    }

    /**
     * Only the width from the spec is used, and the height is set to match it, so the view is
     * always square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The stroke width is subtracted so the arc plus its stroke fits across the width.
        this.diameter = (int) (width - this.progressWidth);
        setMeasuredDimension(width, width);
        initRect();
    }

    /**
     * Rebuilds the paints and bounds so the new width takes effect.
     */
    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
        initPaints();
        initRect();
        requestLayout();
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        updateCurrentValue(currentValues, false);
    }

    /**
     * Takes a value in dp and converts it to pixels. A later onMeasure recomputes diameter from
     * the width.
     */
    public void setDiameter(int diameter) {
        this.diameter = DisplayUtil.dpToPx(diameter);
        initRect();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }

    /**
     * Also recomputes angleScale. currentAngle is not rescaled, so the arc keeps its length until
     * the next value update.
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        this.angleScale = this.sweepAngle / maxValues;
    }


    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        initPaints();
        initRect();
        requestLayout();
        invalidate();
    }

    /**
     * Changes only the field used for text offsets. valuePaint keeps its old size until initPaints
     * runs again.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }



    /**
     * Three equal colours turn the sweep gradient into a solid colour. initPaints rebuilds the
     * gradient around the current centre.
     */
    public void setToneColor(int toneColor) {
        this.gradientColors = new int[]{toneColor, toneColor, toneColor};
        initPaints();
    }



    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

}
