/*
 * Completes a pick move. When the copy starts moving it plays the word's audio. At the end it
 * hides the copy, schedules its removal and reveals the word in the target blank. It then enables
 * the fragment's buttons only when every blank is filled and the fragment state is not zero.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

class MoveAnimationListener implements Animation.AnimationListener {
    final AnswerMoveLayoutListener layoutListener;

    MoveAnimationListener(AnswerMoveLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The word field is typed Object; the cast holds because PickButtonClickListener passes
        // the pick button's tag, the Word set in fillPickArea.
        layoutListener.pickListener.fragment.playFile(WordTextHelper.buildAudioFileName(((Word) layoutListener.word).Pron), true, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layoutListener.floatingButton.clearAnimation();
        layoutListener.floatingButton.setVisibility(View.INVISIBLE);

        // Removal is posted to a later main-thread message instead of changing the view hierarchy
        // inside this animation callback.
        layoutListener.pickListener.fragment.mMainContainer.post(new MoveViewRemoveRunnable(this));

        Q50LabelInputFragment f = layoutListener.pickListener.fragment;
        LabelButton toLabel = (LabelButton) f.mAnswerArea.getChildAt(layoutListener.answerIndex);
        toLabel.setWordLayoutVisible(true);
        toLabel.setLabelState(9);
        if (f.isAnswerFilled() && !f.isFragmentStateZero()) {
            f.setButtonsEnabled(true);
        } else {
            f.setButtonsEnabled(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
