/*
 * Holds the rounding state for one view and does its path work. init reads the styled attributes
 * into the radius array, stroke settings and flags, and creates the bounds, path, region and
 * paint. onSizeChanged stores the new size and rebuilds the path inside the view's padding.
 * drawStroke then strokes that path and masks away everything outside it. updateStrokeColor maps
 * the view's current state flags to a color from the stroke ColorStateList and pushes it back
 * through the RoundedView setter. init must run before the other methods, because they use the
 * objects it creates.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import app.config.StyleableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆角的帮助类
 * 处理相关的属性与功能
 */

public class RoundedViewHelper {

    /**
     * Eight values in the order addRoundRect expects: an x and a y radius for each corner,
     * clockwise from top-left.
     */
    public float[] radii = new float[8];
    public RectF bounds;                   //view的大小范围，用于Canvas的绘制
    public Path path;                      //绘制圆角的Path
    public Paint paint;                    //绘制path的画笔
    public Region clipRegion;              //圆角的范围
    public boolean clipToOutline;          //是否裁剪Outline
    public int strokeColor;
    public int strokeWidth;
    public boolean roundAsCircle = false;  //是否使用圆形
    public boolean clipBackground;         //是否裁剪背景
    public ColorStateList strokeColorStateList;    //边框颜色的ColorStateList，用于配合state改变颜色
    public int defaultStrokeColor;                 //默认的边框颜色
    public OnStateChangeListener listener;         //状态改变的监听器

    /**
     * Returns at once for views that do not implement RoundedView, since the new color is applied
     * through that interface's setter.
     */
    public void updateStrokeColor(View view) {
        if (!(view instanceof RoundedView)) return;

        //根据View的状态更新圆角边框的颜色
        List<Integer> states = new ArrayList<>();
        if (view instanceof Checkable) {
            states.add(android.R.attr.state_checkable);
            if (((Checkable) view).isChecked()) {
                states.add(android.R.attr.state_checked);
            }
        }
        if (view.isEnabled()) states.add(android.R.attr.state_enabled);
        if (view.isFocused()) states.add(android.R.attr.state_focused);
        if (view.isPressed()) states.add(android.R.attr.state_pressed);
        if (view.isHovered()) states.add(android.R.attr.state_hovered);
        if (view.isSelected()) states.add(android.R.attr.state_selected);
        if (view.isActivated()) states.add(android.R.attr.state_activated);
        if (view.hasWindowFocus()) states.add(android.R.attr.state_window_focused);
        // Only a stateful list can give different colors per state; a plain single-color list
        // leaves the stroke color unchanged.
        if (strokeColorStateList != null && strokeColorStateList.isStateful()) {
            //更新圆角的边框颜色
            int[] stateSet = new int[states.size()];
            for (int i = 0; i < states.size(); i++) {
                stateSet[i] = states.get(i);
            }
            // Falls back to the default color from init when no item in the list matches the
            // collected states.
            int color = strokeColorStateList.getColorForState(stateSet, defaultStrokeColor);
            ((RoundedView) view).setStrokeColor(color);
        }
    }

    public void init(Context context, AttributeSet attrs) {

        // The integer indexes below are positions in this styleable array, so they must stay in
        // step with its declared order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.RoundedViewAttrs);

        roundAsCircle = typedArray.getBoolean(1, false);

        // When the list is present, its default color becomes both the current and the fallback
        // stroke color; otherwise both are white.
        strokeColorStateList = typedArray.getColorStateList(7);

        if (strokeColorStateList != null) {
            strokeColor = strokeColorStateList.getDefaultColor();
            defaultStrokeColor = strokeColorStateList.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }

        strokeWidth = typedArray.getDimensionPixelSize(8, 0);

        clipBackground = typedArray.getBoolean(0, false);

        // Each corner below falls back to this shared radius. For example, a shared radius of 8 px
        // with only the top-left set to 0 gives radii {0,0,8,8,8,8,8,8}.
        int defaultRadius = typedArray.getDimensionPixelSize(2, 0);

        int topLeftRadius = typedArray.getDimensionPixelSize(5, defaultRadius);

        int topRightRadius = typedArray.getDimensionPixelSize(6, defaultRadius);

        int bottomRightRadius = typedArray.getDimensionPixelSize(4, defaultRadius);

        int bottomLeftRadius = typedArray.getDimensionPixelSize(3, defaultRadius);

        // The TypedArray is recycled once all values are read; it must not be used after this.
        typedArray.recycle();

        //把各个角的半径存到数组中，以便在Path画圆角的方法调用
        //在系统提供的 addRoundRect 方法中，圆角的半径数组的排列顺序为:
        // TOP_LEFT_X, TOP_LEFT_Y, TOP_RIGHT_X, TOP_RIGHT_Y,
        // BOTTOM_RIGHT_X, BOTTOM_RIGHT_Y,
        // BOTTOM_LEFT_X，BOTTOM_LEFT_Y
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;

        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();

        // One paint object is reused for every drawing pass, so drawStroke resets its color, style
        // and transfer mode before each draw.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Expects updatePath to have filled the path. With no stroke width, only the corner mask is
     * applied.
     */
    public void drawStroke(Canvas canvas) {
        if (strokeWidth > 0) {
            // The first pass erases the content under the stroke band so a translucent stroke
            // color is not mixed with what lies beneath it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // The stroke is centered on the path, and the outer half is erased by the mask below.
            // Doubling the width leaves strokeWidth pixels visible inside the edge.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // On API 27 and lower, DST_IN with the filled path keeps only the pixels inside it. Newer
        // versions instead erase the view rectangle minus the path.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            //用 DST_OUT 擦除圆角路径以外的区域
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path path2 = new Path();
            path2.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
            path2.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(path2, paint);
        }
    }

    /**
     * bounds must be set before updatePath, which reads its width and height.
     */
    public void onSizeChanged(View view, int width, int height) {
        bounds.set(0, 0, width, height);

        updatePath(view);
    }

    /**
     * Builds the shape inside the padded area and caches its region. Both change whenever the
     * size, padding, radii or circle mode change.
     */
    public void updatePath(View view) {
        int w = (int) bounds.width();
        int h = (int) bounds.height();

        RectF originalBounds = new RectF();
        originalBounds.left = view.getPaddingLeft();     //原始范围左边的位置
        originalBounds.top = view.getPaddingTop();       //原始范围顶部的位置
        originalBounds.right = w - view.getPaddingRight();
        originalBounds.bottom = h - view.getPaddingBottom();

        path.reset();

        if (roundAsCircle) {
            // Half of the shorter padded side. For example, a padded area of 200×100 gives a
            // radius of 50.
            float radius = originalBounds.width() >= originalBounds.height()
                    ? originalBounds.height() / 2 : originalBounds.width() / 2;
            // The center is the whole view's center, not the padded area's, so uneven padding
            // shifts the circle relative to the padded area.
            PointF center = new PointF(w / 2, h / 2);

            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                path.addCircle(center.x, center.y, radius, Path.Direction.CW);

                // Adds two move points at opposite view corners without drawing any segment
                // between them.
                path.moveTo(0, 0);
                path.moveTo(w, h);
            } else {
                //从圆的顶部开始绘制圆形路径
                float top = center.y - radius;
                // top + radius equals center.y, so the circle is centered on the view like the
                // older branch. The preceding moveTo only places the starting point.
                path.moveTo(originalBounds.left, top);
                path.addCircle(center.x, top + radius, radius, Path.Direction.CW);
            }
        } else {
            path.addRoundRect(originalBounds, radii, Path.Direction.CW);
        }

        // The path's area is intersected with the padded rectangle, and the result is stored in
        // clipRegion.
        Region region = new Region(
                (int) originalBounds.left,
                (int) originalBounds.top,
                (int) originalBounds.right,
                (int) originalBounds.bottom);
        clipRegion.setPath(path, region);
    }

    /**
     * Callback type for a change in checked state, receiving the view and its new checked value.
     */
    public interface OnStateChangeListener {
        /**
         * @param isChecked The new Checked state
         */
        void onStateChanged(View view, boolean isChecked);
    }
}
