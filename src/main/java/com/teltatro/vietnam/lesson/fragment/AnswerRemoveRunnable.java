package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the returning copy from mMain after the answer animation (from Q44's main container for
 * a returned word), on a later main-thread pass.
 */
class AnswerRemoveRunnable implements Runnable {
    final AnswerAnimationListener host;
    AnswerRemoveRunnable(AnswerAnimationListener h) {
        host = h;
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
