/*
 * Runs a countdown on the Looper of the thread that builds it, calling onTick about once per
 * interval and onFinish once the elapsed-realtime deadline passes. start sets finishTime and posts
 * the first tick, and each handled tick schedules the next one. pause stores the remaining time
 * and removes ticks, resume rebuilds finishTime from that, and cancel sets a flag the handler
 * checks before acting. The handler reaches the timer through a weak reference, so queued messages
 * do nothing once the timer is collected.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountdownTimer {

    private final long millisInFuture;

    private final long countDownInterval;

    /**
     * Time left at the moment of pause; resume turns it back into a deadline, and a value of 0 or
     * less makes resume cancel instead.
     */
    private long pausedRemaining;

    private long finishTime;

    private boolean cancelled = false;

    private boolean paused = false;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;

        handler = new TimerHandler(this);
    }

    private static final int MSG_TICK = 1;
    private static final int MSG_PAUSE = 2;

    private TimerHandler handler;

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
        handler.removeMessages(MSG_PAUSE);
    }

    public final void pause() {
        if (paused) {
            return;
        }
        // Pausing after the deadline has already passed ends the timer rather than pausing it.
        pausedRemaining = finishTime - SystemClock.elapsedRealtime();
        if (pausedRemaining <= 0) {
            cancel();
            return;
        }
        paused = true;
        handler.removeMessages(MSG_TICK);
        // Sent at the front so it runs before any tick already queued; handling it removes ticks
        // again in case one was posted in between.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_PAUSE));
    }

    public final void resume() {
        if (pausedRemaining <= 0) {
            cancel();
            return;
        }
        if (!paused) {
            return;
        }
        paused = false;
        finishTime = SystemClock.elapsedRealtime() + pausedRemaining;
        handler.removeMessages(MSG_PAUSE);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TICK));
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        paused = false;
        // A zero or negative duration finishes at once, on the caller's thread, without posting
        // anything.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    static class TimerHandler extends Handler {

        WeakReference<CountdownTimer> timerRef;

        public TimerHandler(CountdownTimer timer) {
            timerRef = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {
            final CountdownTimer timer = timerRef.get();

            if (timer == null) {
                return;
            }

            synchronized (this) {
                if (timer.cancelled) {
                    return;
                }

                if (msg.what == MSG_TICK) {
                    final long millisLeft = timer.finishTime - SystemClock.elapsedRealtime();
                    if (millisLeft <= 0) {
                        timer.onFinish();
                    } else if (millisLeft < timer.countDownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        timer.onTick(millisLeft);
                        // Subtracts the time onTick took so ticks stay on the interval grid; if
                        // onTick overran, whole intervals are skipped: with a 1000 ms interval and
                        // a 2300 ms onTick, delay goes -1300, then -300, then 700.
                        long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();
                        while (delay < 0) {
                            delay += timer.countDownInterval;
                        }
                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                } else if (msg.what == MSG_PAUSE) {
                    this.removeMessages(MSG_TICK);
                }
            }
        }
    }
}
