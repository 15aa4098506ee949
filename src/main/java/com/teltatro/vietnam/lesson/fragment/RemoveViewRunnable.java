/*
 * Removes the floating copy of a returned word from mMainContainer; RemoveAnimationListener posts
 * it once that copy's animation ends.
 */
package com.teltatro.vietnam.lesson.fragment;

class RemoveViewRunnable implements Runnable {
    final RemoveAnimationListener removeListener;

    RemoveViewRunnable(RemoveAnimationListener removeAnimationListener) {
        this.removeListener = removeAnimationListener;
    }

    @Override
    public void run() {
        removeListener.clickListener.fragment.mMainContainer.removeView(removeListener.floatingButton);
    }
}
