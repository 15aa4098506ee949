/*
 * EditText that, while empty, draws its own hint after normal drawing: a gray search icon followed
 * by a fixed string resource. The paint copies the hint color and text size at construction. The
 * icon is loaded and sized when the view is attached and released when it is detached.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class ImageHintEditText extends EditText {
    Paint hintPaint;
    Drawable hintIcon;
    /**
     * Set to 20 dp in pixels by initIconSize; it sizes the icon bounds and sets the text's
     * horizontal start.
     */
    float iconSize = 0.0f;
    float hintPadding = 0.0f;
    int hintColor = Color.BLACK;
    String hintText;


    public ImageHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintText = context.getResources().getString(R.string.email_or_name);
        initIconSize(context, attrs);
        initPaint();
    }

    private void drawHint(Canvas canvas) {
        // Once any text is entered, nothing is drawn, so the hint disappears.
        if (this.getText().toString().length() == 0) {
            float baseY = getTextHeight(this.hintPaint);
            // Vertical gap that centers the icon: a 100 px tall view with a 40 px icon gives 30.
            float offsetY = (this.getHeight() - iconSize) / 2;
            canvas.save();
            // Adding the scroll offsets keeps the hint fixed in the visible area when the content
            // scrolls; the 6 px is a left inset.
            canvas.translate(this.getScrollX() + 6, this.getScrollY() + offsetY);
            if (hintIcon != null) {
                hintIcon.draw(canvas);
            }
            // The text starts after the icon. Subtracting offsetY undoes the canvas translation,
            // so the line box is centered in the view, with the baseline raised by the font's
            // bottom metric.
            canvas.drawText(hintText, this.getScrollX() + iconSize, this.getScrollY() + this.getHeight() - (this.getHeight() - baseY) / 2 - hintPaint.getFontMetrics().bottom - offsetY, hintPaint);
            canvas.restore();
        }
    }

    private void initPaint() {
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Read once at construction, so later calls to setHintTextColor or setTextSize do not
        // reach this paint.
        hintPaint.setColor(this.getHintTextColors().getDefaultColor());
        hintPaint.setTextSize(this.getTextSize());
    }

    private void initIconSize(Context context, AttributeSet attrs) {
        iconSize = DisplayUtil.dpToPx(20.0f);
    }

    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Full line height from the top metric to the bottom metric, used for vertical centering.
        return fm.bottom - fm.top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // If loading fails, the icon stays null and drawHint draws only the text.
        if (hintIcon == null) {
            try {
                hintIcon = this.getContext().getResources().getDrawable(R.drawable.icon_search_gray);
                hintIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (hintIcon != null) {
            // Clearing the callback stops the drawable from referencing this view; the icon is
            // loaded again on the next attach.
            hintIcon.setCallback(null);
            hintIcon = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

}
