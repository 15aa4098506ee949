package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Finishes a pick. The answer button becomes visible only when the floating copy lands.
 */
class PickAnimationListener implements Animation.AnimationListener {

    final PickClickListener owner;

    final Word word;
    final LabelButton floatingButton;
    final LabelButton answerButton;

    PickAnimationListener(PickClickListener owner, Word word, LabelButton floatingButton, LabelButton answerButton) {
        this.owner = owner;
        this.word = word;
        this.floatingButton = floatingButton;
        this.answerButton = answerButton;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        floatingButton.clearAnimation();
        floatingButton.setVisibility(View.INVISIBLE);
        // Removal is posted, so the view is not removed from its parent while its own animation
        // callback runs.
        owner.fragment.mMainContainer.post(new PickRemoveRunnable(this));
        answerButton.setVisibility(View.VISIBLE);
        // Answering is enabled only while the answer is not locked.
        if (!owner.fragment.isAnswerLocked()) {
            owner.fragment.setAnswerEnabled(true);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fragment.playWordAudio(WordTextHelper.buildAudioFileName(word.Pron), true, true);
    }
}
