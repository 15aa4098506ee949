package com.teltatro.vietnam.lesson.fragment;

/**
 * Removes the pick's floating copy on a later main-thread pass, after its animation has ended.
 */
class PickRemoveRunnable implements Runnable {

    final PickAnimationListener listener;

    PickRemoveRunnable(PickAnimationListener listener) { this.listener = listener; }

    @Override
    public void run() {
        listener.owner.fragment.mMainContainer.removeView(listener.floatingButton);
    }

}
