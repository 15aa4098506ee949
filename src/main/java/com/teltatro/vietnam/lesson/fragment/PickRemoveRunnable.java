package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the flying copy from mMain after the pick animation (from Q44's main container for a
 * word pick), on a later main-thread pass.
 */
class PickRemoveRunnable implements Runnable {
    final PickAnimationListener host;

    PickRemoveRunnable(PickAnimationListener h){
        host =h;
    }

    @Override
    public void run() {
        if (host.word != null) {
            host.owner.videoFragment.mMainContainer.removeView(host.floatingButton);
            return;
        }
        this.host.host.fragment.mMain.removeView(host.movingButton);
    }
}
