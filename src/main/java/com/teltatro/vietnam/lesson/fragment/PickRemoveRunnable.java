package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the flying copy from mMain after the pick animation.
 */
class PickRemoveRunnable implements Runnable {
    final PickAnimationListener host;

    PickRemoveRunnable(PickAnimationListener h){
        host =h;
    }

    @Override
    public void run() {
        this.host.host.fragment.mMain.removeView(host.movingButton);
    }
}
