/*
 * Shows remaining time as HH:MM:SS, refreshed about once a second by a CountDownTimer, and calls
 * an optional callback when the countdown finishes. Only one timer runs at a time: starting again
 * cancels the previous one, and detaching from the window cancels it as well.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer countDownTimer;

    private CountDownCallback countDownCallback;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives 01:02:05.
     * Hours are not wrapped at 24.
     */
    private void formatTime(long second) {
        int hour = (int) (second / 3600);
        second = second % 3600;
        int minute = (int) (second / 60);
        int sec = (int) (second % 60);

        String time = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, sec);

        this.setText(time);
    }


    public void startCountDown(long time) {
        // The time is in milliseconds, and negative values are ignored.
        if (time < 0) {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are truncated to whole seconds, so 59999 ms shows as
                // 00:00:59.
                formatTime(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (countDownCallback != null) {
                    countDownCallback.onFinish();
                }
            }
        }.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks and onFinish from reaching a view that has left the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }


    public void setOnCountDownCallback(CountDownCallback onCountDownCallback) {
        this.countDownCallback = onCountDownCallback;
    }

    public interface CountDownCallback {

        void onFinish();
    }
}
