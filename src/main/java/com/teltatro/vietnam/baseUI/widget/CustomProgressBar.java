/*
 * Draws a horizontal progress bar from two bitmaps composited in an offscreen layer: a flat track
 * in trackColor and, on top, a left-to-right gradient picked from gradientColors by colorIndex,
 * shifted left so only the filled share of the width shows. Both bitmaps are built lazily in
 * dispatchDraw at the view's size at that moment and freed in onDetachedFromWindow. Because of
 * that, setTrackColor and setProgressBarColor only take effect when the bitmaps are next built.
 * setCurrentProgress caps the value at totalProgress and redraws.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomProgressBar extends RelativeLayout {
    /**
     * Indices into gradientColors for setProgressBarColor; COLOR_TEAL (4) is the default and the
     * only pair whose two colors differ.
     */
    public static final int COLOR_BLUE = 1;
    public static final int COLOR_GREEN = 0;
    public static final int COLOR_PINK = 3;
    public static final int COLOR_PURPLE = 2;
    public static final int COLOR_TEAL = 4;
    public static final int COLOR_YELLOW = 5;
    private static final int[][] gradientColors = {new int[]{Color.parseColor("#18dc87"), Color.parseColor("#18dc87")}, new int[]{Color.parseColor("#2bd0ff"), Color.parseColor("#2bd0ff")}, new int[]{Color.parseColor("#b87dfc"), Color.parseColor("#b87dfc")}, new int[]{Color.parseColor("#fd64ff"), Color.parseColor("#fd64ff")}, new int[]{Color.parseColor("#0aba97"), Color.parseColor("#3ceda0")}, new int[]{Color.parseColor("#ffbf3d"), Color.parseColor("#ffbf3d")}};
    private int colorIndex = 4;
    private int currentProgress;
    /**
     * Width in pixels of one progress unit, recomputed on every draw from getWidth and
     * totalProgress.
     */
    private float progressStep;
    private Bitmap progressBitmap;
    private Paint paint;
    private int totalProgress;
    private int trackColor;
    private Bitmap trackBitmap;
    private Xfermode xfermode;

    public CustomProgressBar(Context context) {
        super(context);
        this.totalProgress = 10;
        this.trackColor = Color.parseColor("#66d8d8db");
        this.currentProgress = 0;
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.totalProgress = 10;
        this.trackColor = Color.parseColor("#66d8d8db");
        this.currentProgress = 0;
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.totalProgress = 10;
        this.trackColor = Color.parseColor("#66d8d8db");
        this.currentProgress = 0;
        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    }

    /**
     * Shape 0 is a rectangle; the track is drawn once into a bitmap of the given size and reused
     * until the view is detached.
     */
    public void createTrackBitmap(int width, int height) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(this.trackColor);
        this.trackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(this.trackBitmap);
        gradientDrawable.setBounds(0, 0, width, height);
        gradientDrawable.draw(canvas);
    }

    /**
     * Gradient type 0 is linear, running left to right across the selected pair; the pair is read
     * now, so a later setProgressBarColor does not recolor an existing bitmap.
     */
    public void createProgressBitmap(int width, int height) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColors(gradientColors[this.colorIndex]);
        gradientDrawable.setGradientType(0);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        this.progressBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(this.progressBitmap);
        gradientDrawable.setBounds(0, 0, width, height);
        gradientDrawable.draw(canvas);
    }

    @Override // android.view.ViewGroup
    public void dispatchDraw(Canvas canvas) {
        float offset;
        // A total of 0 makes the step the full width rather than dividing by zero; for example, a
        // width of 300 and a total of 10 give a step of 30.
        this.progressStep = this.totalProgress == 0 ? (float) getWidth() : ((float) getWidth()) / ((float) this.totalProgress);
        if (this.progressBitmap == null) {
            createProgressBitmap(getWidth(), getHeight());
        }
        if (this.trackBitmap == null) {
            createTrackBitmap(getWidth(), getHeight());
        }
        // Flag 31 saves all state; the track and progress are composited inside this layer,
        // bounded by the view, until restoreToCount merges it back.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), null, 31);
        canvas.drawBitmap(this.trackBitmap, 0.0f, 0.0f, this.paint);
        this.paint.setXfermode(this.xfermode);
        if (this.currentProgress == 0) {
            offset = 0.0f;
        } else {
            // With the example step of 30, progress 4 gives 4 * 30 + 0.5 = 120.5, so the bitmap is
            // drawn at x = -179.5 and 120.5 px show; progress 10 gives 300.5, and the resulting x
            // of 0.5 is clamped to 0.
            offset = (((float) this.currentProgress) * this.progressStep) + 0.5f;
        }
        // The progress bitmap slides in from the left, never past its resting position.
        canvas.drawBitmap(this.progressBitmap, -((float) getWidth()) + offset > 0.0f ? 0.0f : -((float) getWidth()) + offset, 0.0f, this.paint);
        this.paint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
        // Children are drawn after the bar, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    @Override // android.view.View, android.view.ViewGroup
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the fields after recycle makes the next dispatchDraw rebuild both bitmaps at the
        // current size and colors.
        if (this.progressBitmap != null) {
            this.progressBitmap.recycle();
            this.progressBitmap = null;
        }
        if (this.trackBitmap != null) {
            this.trackBitmap.recycle();
            this.trackBitmap = null;
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentProgress(int progress) {
        this.currentProgress = progress;
        // The value is stored first and only the upper bound is capped, so 12 with a total of 10
        // becomes 10.
        if (progress > this.totalProgress) {
            this.currentProgress = this.totalProgress;
        }
        invalidate();
    }

    public void setProgressBarColor(int index) {
        // Out-of-range indices are ignored and the previous color stays.
        if (index >= 0 && index <= gradientColors.length - 1) {
            this.colorIndex = index;
        }
    }

    /**
     * Does not redraw; the new total is used from the next dispatchDraw on.
     */
    public void setTotalProgress(int total) {
        if (this.totalProgress < 0) {
            this.totalProgress = 0;
        }
        this.totalProgress = total;
    }

    public void setTrackColor(int color) {
        this.trackColor = color;
    }
}
