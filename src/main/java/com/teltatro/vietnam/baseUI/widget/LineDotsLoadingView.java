/*
 * A three-dot loading indicator in which the dots turn green one at a time and then all return to
 * grey, driven by an RxJava interval. The first onDraw starts the timer, which ticks every 200 ms
 * on the main thread. Each tick calls advanceStep, which cycles step through 0 to 3, recolours one
 * or all paints and invalidates. onDraw paints the three circles with those paints. A full cycle
 * is 4 × 200 = 800 ms: dot 1, dot 2, dot 3, then all grey. Detaching from the window or calling
 * stopTimer disposes the timer.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LineDotsLoadingView extends View {

    private static final int STEP_0 = 0;
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    /**
     * Tokens for setPaintColor rather than colours: INACTIVE gives grey and any other value gives
     * green.
     */
    private static final int COLOR_INACTIVE = 12;
    private static final int COLOR_ACTIVE = 13;
    private static final int INTERVAL_MILLIS = 200;

    private Disposable timerDisposable;
    private Paint dot1Paint = new Paint();
    private Paint dot2Paint = new Paint();
    private Paint dot3Paint = new Paint();
    private int step = 0;
    private int dotRadius = DisplayUtil.dpToPx(2f);
    private int dotSpacing = DisplayUtil.dpToPx(5f);
    /**
     * Cleared on the first draw and set nowhere else, so the timer starts by itself only once per
     * instance; after a detach, startTimer has to be called directly.
     */
    private boolean startPending = true;

    public LineDotsLoadingView(Context context) {
        this(context, null);
    }
    public LineDotsLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }


    private void initPaints(Context mContext){
        setupPaint(dot1Paint);
        setupPaint(dot2Paint);
        setupPaint(dot3Paint);
    }

    private void setupPaint(Paint mPaint) {
        if(mPaint == null){
            return;
        }
        mPaint.setColor(getResources().getColor(R.color.color_gray));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void setPaintColor(Paint paint, int color){
        if(paint == null){
            return;
        }
        if(color == COLOR_INACTIVE){
            paint.setColor(getResources().getColor(R.color.color_gray));
        } else {
            paint.setColor(getResources().getColor(R.color.color_green));
        }
    }

    private void advanceStep(){
        this.step += 1;
        // Wraps 3 → 4 → 0, so the step stays within the four cases below.
        if(this.step > 3){
            this.step = 0;
        }

        switch (this.step){
            case STEP_0:
                setPaintColor(dot1Paint, COLOR_INACTIVE);
                setPaintColor(dot2Paint, COLOR_INACTIVE);
                setPaintColor(dot3Paint, COLOR_INACTIVE);
                invalidate();
                break;

            case STEP_1:
                // Only dot 1 changes; dots 2 and 3 are still grey from step 0 or from setup, and
                // each later step adds one more green dot.
                setPaintColor(dot1Paint, COLOR_ACTIVE);
                invalidate();
                break;

            case STEP_2:
                setPaintColor(dot2Paint, COLOR_ACTIVE);
                invalidate();
                break;

            case STEP_3:
                setPaintColor(dot3Paint, COLOR_ACTIVE);
                invalidate();
                break;
        }
    }

    public void stopTimer(){
        if(timerDisposable != null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
    }

    public void startTimer(){
        // The first tick, 200 ms later, moves to step 1. The paints are not reset, so dots that
        // were green when the timer restarted stay green until the cycle reaches step 0.
        step = STEP_0;
        timerDisposable = Observable
            .interval(INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    LineDotsLoadingView.this.advanceStep();
                }
            });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach stops ticks from recolouring and invalidating a view that is off
        // screen.
        stopTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int measureHeight = getMeasuredHeight();
        // Centres sit at odd multiples of spacing plus radius: with 5 dp spacing and a 2 dp radius
        // they fall at 7, 21 and 35 dp. That leaves 10 dp gaps and needs at least 37 dp of width;
        // the vertical centre is half the measured height, rounded down.
        canvas.drawCircle(dotSpacing + dotRadius, measureHeight / 2, dotRadius, dot1Paint);
        canvas.drawCircle(dotSpacing * 3 + dotRadius * 3, measureHeight / 2, dotRadius, dot2Paint);
        canvas.drawCircle(dotSpacing * 5 + dotRadius * 5, measureHeight / 2, dotRadius, dot3Paint);

        // Starting on the first draw means the animation begins only once the view is actually
        // shown.
        if(startPending){
            startPending = false;
            startTimer();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


}
