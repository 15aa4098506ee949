/*
 * View animation that turns a pair of views about the vertical axis over 800 ms, swapping which
 * one is visible halfway through. reverse swaps the two views so the same animation can flip back.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    /**
     * Creates a 3D flip animation between two views.
     *
     * @param fromView First view in the transition.
     * @param toView   Second view in the transition.
     */
    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(800);
        setFillAfter(false);
        setInterpolator(new LinearInterpolator());
    }

    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Angle in degrees, since the PI terms cancel: time 0.25 gives 45.
        float value = (float)((interpolatedTime) * Math.PI * 180 / Math.PI);
        // From the midpoint the angle jumps by 180, so times 0.5 to 1.0 map to 270 to 360 and the
        // incoming view turns from edge-on to facing; the view swap below repeats on every such
        // frame.
        if (interpolatedTime >= 0.5f) {
            // Second half: show the 'to' view.
            value += 180;

            toView.bringToFront();
            toView.getParent().requestLayout();
            ((View) toView.getParent()).invalidate();

            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        Matrix matrix = t.getMatrix();

        camera.save();
        // Pushes the view away in proportion to the angle before rotating; the second getMatrix
        // captures the combined translate and rotate.
        camera.translate(0, 0, Math.abs(value) * 2);
        camera.getMatrix(matrix);
        camera.rotateY(-value);
        camera.getMatrix(matrix);
        camera.setLocation(0, 0, -1000);
        camera.restore();

        // rotate around the view's center
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division, so an odd width of 201 gives a centre of 100; the Camera is created
        // here, so applyTransformation depends on initialize having run first.
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }
}
