/*
 * Drives the return of a word from an answer blank to its pick button. When the animation starts,
 * it plays the word's audio and turns the blank back into an empty type 2 slot at answerMinHeight.
 * When the animation ends, it restores the pick button's color, elevation and clickability,
 * undoing what PickButtonClickListener set. It then hides the floating copy and posts its removal.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

class RemoveAnimationListener implements Animation.AnimationListener {
    final AnswerRemoveClickListener clickListener;
    final Word word;
    final LabelButton floatingButton;

    RemoveAnimationListener(AnswerRemoveClickListener clickListener, Word word, LabelButton labelButtonMove) {
        this.clickListener = clickListener;
        this.word = word;
        this.floatingButton = labelButtonMove;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        clickListener.fragment.playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        clickListener.answerButton.setWordLayoutVisible(false);
        clickListener.answerButton.setWord(null);
        clickListener.answerButton.setType(2).setLabelState(25);
        // Putting back answerMinHeight gives the emptied blank the same minimum that
        // alignLabelHeights gave the other blanks.
        clickListener.answerButton.mContainer.setMinimumHeight(clickListener.fragment.answerMinHeight);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The pick button is found through the Word tag that fillPickArea set on it.
        LabelButton destinationView = (LabelButton) clickListener.fragment.mPickArea.findViewWithTag(word);
        destinationView.setVisibility(View.VISIBLE);
        destinationView.setWordLayoutInvisible(false);
        destinationView.setCardViewBackgoundColor(android.R.color.white);
        destinationView.setCardViewClickable(true);
        destinationView.setCardViewElevation(2);
        destinationView.setClickable(true);
        floatingButton.setVisibility(View.GONE);
        // The copy is taken out of mMainContainer in a later message, after this animation
        // callback returns.
        clickListener.fragment.mMainContainer.post(new RemoveViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
