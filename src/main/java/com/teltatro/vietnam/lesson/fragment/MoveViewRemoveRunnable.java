/*
 * Removes the floating copy of a picked word from mMainContainer. MoveAnimationListener posts it
 * after hiding that copy at the end of its animation.
 */
package com.teltatro.vietnam.lesson.fragment;

class MoveViewRemoveRunnable implements Runnable {
    final MoveAnimationListener animationListener;

    MoveViewRemoveRunnable(MoveAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        AnswerMoveLayoutListener layoutListener = animationListener.layoutListener;
        layoutListener.pickListener.fragment.mMainContainer.removeView(layoutListener.floatingButton);
    }
}
