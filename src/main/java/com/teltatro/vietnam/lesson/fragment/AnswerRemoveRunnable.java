package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the returning copy from mMain after the answer animation.
 */
class AnswerRemoveRunnable implements Runnable {
    final AnswerAnimationListener host;
    AnswerRemoveRunnable(AnswerAnimationListener h) {
        host = h;
    }

    @Override
    public void run() {
        this.host.host.fragment.mMain.removeView(host.movingButton);
    }
}
