/*
 * Captures one finger stroke at a time: a down event starts a new point list and path, moves
 * extend both, and an up event clears the drawn path and notifies the listener. The points survive
 * the up event until the next down, so a listener's onStrokeEnd can read them through the two
 * getters, which rescale view coordinates onto a 1024 by 1024 grid. When handwriting is disabled,
 * touches are consumed without drawing or recording.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class HandwritingView extends View {

    private Path path;
    private Paint paint;

    /**
     * Raw view coordinates of the current stroke only; cleared on each ACTION_DOWN.
     */
    private List<PointF> points;

    private OnTouchActionListener touchListener;

    private boolean strokeEnded;

    private boolean handwritingEnabled = true;

    public HandwritingView(Context context) {
        this(context, null);
    }

    public HandwritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    private void initDrawing() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(24);
        paint.setStrokeCap(Paint.Cap.ROUND);

        points = new ArrayList<>();
        path = new Path();
    }

    /**
     * Edges count as inside: x equal to getWidth() is kept.
     */
    private boolean isOutOfBounds(PointF p) {
        if (p.x < 0 || p.x > getWidth() || p.y < 0 || p.y > getHeight()) {
            return true;
        }
        return false;
    }

    public boolean isHandwritingEnabled() {
        return handwritingEnabled;
    }

    public List<PointF> getNormalizedPointsForJS() {
        List<PointF> res = new ArrayList<>();

        if (getWidth() <= 0 || getHeight() <= 0)
            return res;

        // Pixels per grid unit, so dividing by it maps the view width to 1024: in a 512 px wide
        // view, x = 256 becomes 512.
        float xRatio = 1.0f * getWidth() / 1024;
        float yRatio = 1.0f * getHeight() / 1024;

        for (PointF p : points) {
            // Points dragged outside the view are dropped here, unlike in
            // getNormalizedPointsForRecognizer.
            if (isOutOfBounds(p))
                continue;
            float normalizedX = p.x / xRatio;
            float normalizedY = p.y / yRatio;

            PointF newP = new PointF(normalizedX, normalizedY);
            res.add(newP);
        }

        return res;
    }

    public double[] getNormalizedPointsForRecognizer() {
        // Returns null, not an empty array, when the view has no size or ListUtil.isNotEmpty
        // reports the list as empty.
        if (getWidth() <= 0 || getHeight() <= 0 || !ListUtil.isNotEmpty(points))
            return null;

        double[] res = new double[points.size() * 2];
        float xRatio = 1.0f * getWidth() / 1024;
        float yRatio = 1.0f * getHeight() / 1024;
        // Flattens to x0, y0, x1, y1 and so on; every point is kept, including ones outside the
        // view.
        for (int i = 0; i < points.size() * 2; i += 2) {
            float normalizedX = points.get(i / 2).x / xRatio;
            float normalizedY = points.get(i / 2).y / yRatio;
            res[i] = normalizedX;
            res[i + 1] = normalizedY;
        }

        return res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handwritingEnabled) {
            return true;
        }

        float x, y;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();

                // The path is reset on ACTION_UP, so moveTo here begins a fresh stroke.
                path.moveTo(x, y);
                points.clear();
                PointF startPoint = new PointF(x, y);
                points.add(startPoint);

                strokeEnded = false;

                if (touchListener != null) {
                    touchListener.onStrokeStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                path.lineTo(x, y);
                PointF newPoint = new PointF(x, y);
                points.add(newPoint);
                break;
            case MotionEvent.ACTION_UP:
                // Clears the ink as soon as the finger lifts; only the recorded points remain.
                path.reset();
                strokeEnded = true;

                if (touchListener != null) {
                    touchListener.onStrokeEnd();
                }
                break;
        }

        // Redraws after every handled event so the path follows the finger.
        postInvalidate();

        return true;
    }

    public void setHandwritingEnabled(boolean enabled) {
        this.handwritingEnabled = enabled;
    }

    public void setOnTouchActionListener(OnTouchActionListener listener) {
        this.touchListener = listener;
    }

    public interface OnTouchActionListener {
        void onStrokeEnd();

        void onStrokeStart();
    }
}
