package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the return flight's floating copy on a later main-thread pass.
 */
class AnswerRemoveRunnable implements Runnable {
    final AnswerAnimationListener listener;
    AnswerRemoveRunnable(AnswerAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.owner.fragment.mMainContainer.removeView(listener.floatingButton);
    }
}
