/*
 * Animated score counter showing "value/total": it steps the first number from start toward end,
 * giving each step a scale bounce. setup must be called before startCounting, because it sets the
 * step count, the delay, the increment and the animator that each tick uses. Ticks run on the main
 * thread through an RxJava interval.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class JumpyNumView extends LinearLayout {
    private static final int DEFAULT_DELAY_MS = 100;
    private static final int MAX_TOTAL_MS = 1000;
    private static final int MAX_STEPS = 20;
    @BindView(R.id.first)
    TextView mFirst;
    @BindView(R.id.second)
    TextView mSecond;
    ObjectAnimator bounceAnimator;

    private int startValue;
    private int endValue;
    private int totalValue;
    /**
     * Stays at 1 until setup runs; setup caps it at MAX_STEPS.
     */
    private int stepCount = 1;
    private int delayMs;
    private float increment;
    private int animDuration = DEFAULT_DELAY_MS;
    private float currentValue;


    public JumpyNumView(Context context) {
        this(context, null);
    }

    private void createBounceAnimator() {
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(SCALE_X, 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f, 1.1f, 1.0f);
        bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(mFirst, sx, sy);
        bounceAnimator.setDuration(DEFAULT_DELAY_MS);
    }

    private void computeStepValues() {
        // Up to 10 steps, each waits 100 ms; above that, the delay shrinks so the total stays near
        // 1 s, so 20 steps gives 50 ms each. The increment is a float: counting from 0 to 7 in 20
        // steps adds 0.35 per tick.
        if (stepCount <= 10) {
            delayMs = DEFAULT_DELAY_MS;
        } else {
            if (stepCount > 10) {
                delayMs = MAX_TOTAL_MS / stepCount;
            }
        }
        increment = (endValue - startValue) * 1.0f / stepCount;
    }

    public void setup(int start, int end, int total, int steps) {
        this.startValue = start;
        this.endValue = end;
        this.totalValue = total;
        // Requests above 20 steps are cut to 20.
        steps = steps > MAX_STEPS ? MAX_STEPS : steps;
        stepCount = steps;
        // Equals steps × 100 ms, capped at 1000: 5 steps gives 500 and 15 steps gives 1000.
        animDuration = (steps * DEFAULT_DELAY_MS < MAX_TOTAL_MS) ? steps * DEFAULT_DELAY_MS : MAX_TOTAL_MS;
        currentValue = (float) start;
        mFirst.setText(String.valueOf(start));
        mSecond.setText("/" + String.valueOf(total));
        computeStepValues();
        createBounceAnimator();
    }

    public void startCounting() {
        // Emits stepCount ticks: the first right away, then one every delayMs. The tick value is
        // ignored; each tick just adds the increment. Calling this again without a new setup keeps
        // adding from the current value, past the end value.
        Observable.intervalRange(1L, stepCount, 0L, this.delayMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        currentValue = currentValue + increment;
                        // Rounding hides float drift, so 20 × 0.35 shows 7 even if the sum is
                        // slightly off.
                        mFirst.setText(String.valueOf(Math.round(currentValue)));
                        // Starting an animator that is already running restarts it, so every tick
                        // gets a fresh bounce.
                        bounceAnimator.start();
                    }
                });
    }

    public int getDurantion() {
        // Uses the integer delay, so 15 steps gives 15 × 66 = 990 ms, not 1000.
        return stepCount * delayMs;
    }

    public JumpyNumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpyNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_jump_num, this);
        ButterKnife.bind(this);
    }
}
