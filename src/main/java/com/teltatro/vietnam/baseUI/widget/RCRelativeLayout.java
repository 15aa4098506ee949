/*
 * Clips a RelativeLayout to a rounded or circular shape and draws a stroke, keeping all shape
 * state in one RoundedViewHelper that every getter and setter reads or writes. Size changes and
 * radius or circle changes rebuild the helper's path, while stroke changes only repaint. Drawing
 * picks one of two paths on clipBackground: with it, draw wraps background and children in one
 * layer; without it, only dispatchDraw's children are layered, so the background stays unclipped.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout clipped to rounded corners (or a circle) with an optional stroke. The shape and
 * the stroke come from the RoundedViewAttrs attributes and the RoundedView setters; the work is
 * done by RoundedViewHelper. Children are always clipped, the background only with clipBackground.
 */
public class RCRelativeLayout extends RelativeLayout implements RoundedView {

    private RoundedViewHelper mHelper;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before init reads the attributes and before any size or draw
        // callback uses it.
        mHelper = new RoundedViewHelper();
        mHelper.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the helper's shape for the new size, from which bounds used by the draw layers
        // is taken.
        mHelper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With clipBackground, draw already holds the layer around everything, so a second layer
        // and stroke here would repeat the work.
        if (mHelper.clipBackground) {
            super.dispatchDraw(canvas);
            return;
        }
        // A layer keeps the erasing of drawStroke to this view's own pixels.
        canvas.saveLayer(mHelper.bounds, null);
        super.dispatchDraw(canvas);
        mHelper.drawStroke(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // Without clipBackground, only dispatchDraw layers the children, which keeps the
        // background outside the clip.
        if (!mHelper.clipBackground) {
            super.draw(canvas);
            return;
        }
        canvas.saveLayer(mHelper.bounds, null);
        super.draw(canvas);
        mHelper.drawStroke(canvas);
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // If this runs during the RelativeLayout constructor, mHelper is still null, so that call
        // is skipped.
        if (mHelper != null) {
            mHelper.updateStrokeColor(this);
        }
    }

    private void refreshShape() {
        // Rebuilds the path before invalidating, so the next draw uses the new shape and not the
        // old one.
        mHelper.updatePath(this);
        invalidate();
    }

    @Override
    public float getTopLeftRadius() {
        // radii holds x and y pairs clockwise from top-left: 0-1 top-left, 2-3 top-right, 4-5
        // bottom-right, 6-7 bottom-left.
        return mHelper.radii[0];
    }

    @Override
    public float getTopRightRadius() {
        return mHelper.radii[2];
    }

    @Override
    public float getBottomLeftRadius() {
        return mHelper.radii[6];
    }

    @Override
    public float getBottomRightRadius() {
        return mHelper.radii[4];
    }

    @Override
    public int getStrokeWidth() {
        return mHelper.strokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return mHelper.strokeColor;
    }

    @Override
    public boolean isRoundAsCircle() {
        return mHelper.roundAsCircle;
    }

    @Override
    public boolean isClipBackground() {
        return mHelper.clipBackground;
    }

    @Override
    public void setRadius(int radius) {
        for (int i = 0; i < mHelper.radii.length; i++) {
            // Sets both the x and y value of every corner, so all four corners get the same
            // circular radius.
            mHelper.radii[i] = radius;
        }
        refreshShape();
    }

    @Override
    public void setTopLeftRadius(int radius) {
        // Writing both entries of the pair keeps the corner circular rather than elliptical.
        mHelper.radii[0] = radius;
        mHelper.radii[1] = radius;
        refreshShape();
    }

    @Override
    public void setTopRightRadius(int radius) {
        mHelper.radii[2] = radius;
        mHelper.radii[3] = radius;
        refreshShape();
    }

    @Override
    public void setBottomLeftRadius(int radius) {
        mHelper.radii[6] = radius;
        mHelper.radii[7] = radius;
        refreshShape();
    }

    @Override
    public void setBottomRightRadius(int radius) {
        mHelper.radii[4] = radius;
        mHelper.radii[5] = radius;
        refreshShape();
    }

    @Override
    public void setStrokeWidth(int width) {
        mHelper.strokeWidth = width;
        // Stroke width and color only affect drawing, so these setters skip refreshShape and just
        // repaint.
        invalidate();
    }

    @Override
    public void setStrokeColor(int color) {
        mHelper.strokeColor = color;
        invalidate();
    }

    @Override
    public void setRoundAsCircle(boolean roundAsCircle) {
        mHelper.roundAsCircle = roundAsCircle;
        refreshShape();
    }

    @Override
    public void setClipBackground(boolean clipBackground) {
        mHelper.clipBackground = clipBackground;
        invalidate();
    }
}
