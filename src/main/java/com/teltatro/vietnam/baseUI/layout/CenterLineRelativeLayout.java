/*
 * Draws its children, then, while the divider flag is on, one stroke at half its height from the
 * left padding edge to the right padding edge. The paint is built once in the three-argument
 * constructor, which the other two chain to. setHasDivider repaints only when the flag really
 * changes.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

/**
 * RelativeLayout that can draw a thin horizontal divider across its vertical center, between a
 * top line (the tooltip's pinyin) and a bottom line (its content). No divider is drawn by default.
 */
public class CenterLineRelativeLayout extends RelativeLayout {

    private boolean hasDivider = false;
    private Paint dividerPaint;

    public CenterLineRelativeLayout(Context context) {
        this(context, null);
    }

    public CenterLineRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Math.max keeps the stroke at least 1 px wide should 0.5dp convert to 0.
        dividerPaint.setStrokeWidth(Math.max(1, DisplayUtil.dpToPx(0.5f)));
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.color_gray_light));
    }

    public void setHasDivider(boolean hasDivider) {
        if (this.hasDivider != hasDivider) {
            this.hasDivider = hasDivider;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the line over the children, not beneath them.
        super.dispatchDraw(canvas);
        if (hasDivider) {
            // Float division keeps half pixels: a height of 41 gives y = 20.5.
            float y = getHeight() / 2f;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, dividerPaint);
        }
    }
}
