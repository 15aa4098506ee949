package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * When the copy arrives, it is hidden, the answer clone is shown, and checking is enabled unless
 * the answer is locked.
 */
class PickAnimationListener implements Animation.AnimationListener {
    final PickClickListener host;
    final LabelButton movingButton;
    final LabelButton answerButton;

    PickAnimationListener(PickClickListener host, LabelButton labelButtonToClone, LabelButton answerButton) {
        this.host = host;
        this.movingButton = labelButtonToClone;
        this.answerButton = answerButton;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        movingButton.clearAnimation();
        movingButton.setVisibility(View.INVISIBLE);

        // Removal is posted so that mMain's children are not changed while this animation callback
        // runs.
        this.host.fragment.mMain.post(new PickRemoveRunnable(this));
        answerButton.setVisibility(View.VISIBLE);
        if (!host.fragment.isAnswerLocked()) {
            this.host.fragment.setCheckEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
