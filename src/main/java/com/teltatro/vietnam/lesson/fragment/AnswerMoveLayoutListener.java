/*
 * Animates the floating copy of a picked word into its answer blank once that blank has been laid
 * out. PickButtonClickListener registers it with the copy's start position. On the first layout
 * pass where the fragment's view is ready, it unregisters itself, measures the blank on screen and
 * starts a 100 ms translation. MoveAnimationListener finishes the move.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.util.DisplayUtil;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

class AnswerMoveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PickButtonClickListener pickListener;
    final LabelButton answerButton;
    final int startX;
    final int startY;
    final Object word;
    final LabelButton floatingButton;
    final int answerIndex;

    AnswerMoveLayoutListener(PickButtonClickListener pickListener, LabelButton answerButton, int startX, int startY, Object word, LabelButton floatingButton, int answerIndex) {
        this.pickListener = pickListener;
        this.answerButton = answerButton;
        this.startX = startX;
        this.startY = startY;
        this.word = word;
        this.floatingButton = floatingButton;
        this.answerIndex = answerIndex;
    }

    @Override
    public void onGlobalLayout() {
        if (!pickListener.fragment.isViewReady()) {
            return;
        }
        // The listener is removed only after the ready check, so layouts that happen before the
        // view is ready leave it waiting for a later pass.
        answerButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] xyTarget = new int[2];
        answerButton.getLocationOnScreen(xyTarget);
        int endX = xyTarget[0];
        // Subtracting both bar heights puts endY in the same frame as startY, which was derived
        // the same way. For example, a blank at screen (200, 500) with bars of 60 and 140 gives an
        // end of (200, 300).
        int endY = xyTarget[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();
        int dx = endX - startX;
        int dy = endY - startY;
        Animation animation = new TranslateAnimation(0, dx, 0, dy);
        // fillAfter keeps the copy at the blank until MoveAnimationListener hides it.
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new MoveAnimationListener(this));
        floatingButton.startAnimation(animation);
    }
}
