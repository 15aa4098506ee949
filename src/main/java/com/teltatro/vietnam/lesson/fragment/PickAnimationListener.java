package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * When the copy arrives, it is hidden, the answer clone is shown, and checking is enabled unless
 * the answer is locked.
 * <p>
 * For a word pick (Q44VideoLabelFragment) the word is played as the copy starts, and the answer
 * button becomes visible only when the floating copy lands.
 */
class PickAnimationListener implements Animation.AnimationListener {
    final PickClickListener host;
    final LabelButton movingButton;
    final LabelButton answerButton;

    final PickClickListener owner;

    /** The picked word; null for a Q19 segment pick. */
    final Word word;
    final LabelButton floatingButton;

    PickAnimationListener(PickClickListener host, LabelButton labelButtonToClone, LabelButton answerButton) {
        this.host = host;
        this.movingButton = labelButtonToClone;
        this.answerButton = answerButton;
        this.owner = host;
        this.word = null;
        this.floatingButton = labelButtonToClone;
    }

    PickAnimationListener(PickClickListener owner, Word word, LabelButton floatingButton, LabelButton answerButton) {
        this.owner = owner;
        this.word = word;
        this.floatingButton = floatingButton;
        this.answerButton = answerButton;
        this.host = owner;
        this.movingButton = floatingButton;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        if (word != null) {
            owner.videoFragment.playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (word != null) {
            onWordAnimationEnd();
            return;
        }
        movingButton.clearAnimation();
        movingButton.setVisibility(View.INVISIBLE);

        // Removal is posted so that mMain's children are not changed while this animation callback
        // runs.
        this.host.fragment.mMain.post(new PickRemoveRunnable(this));
        answerButton.setVisibility(View.VISIBLE);
        if (!host.fragment.isFragmentStateZero()) {
            this.host.fragment.setButtonsEnabled(true);
        }
    }

    private void onWordAnimationEnd() {
        floatingButton.clearAnimation();
        floatingButton.setVisibility(View.INVISIBLE);
        // Removal is posted, so the view is not removed from its parent while its own animation
        // callback runs.
        owner.videoFragment.mMainContainer.post(new PickRemoveRunnable(this));
        answerButton.setVisibility(View.VISIBLE);
        // Answering is enabled only while the answer is not locked.
        if (!owner.videoFragment.isFragmentStateZero()) {
            owner.videoFragment.setButtonsEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
