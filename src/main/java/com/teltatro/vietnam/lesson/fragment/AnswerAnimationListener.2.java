package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Finishes returning a word. The pick placeholder is restored when the floating copy arrives.
 */
class AnswerAnimationListener implements Animation.AnimationListener {
    final AnswerClickListener owner;
    final Word word;
    final LabelButton floatingButton;

    AnswerAnimationListener(AnswerClickListener owner, Word word, LabelButton floatingButton) {
        this.owner = owner;
        this.word = word;
        this.floatingButton = floatingButton;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Undoes each change PickClickListener made: the word shows again, and the card is white,
        // clickable and raised.
        LabelButton targetButton = (LabelButton) owner.fragment.mPickArea.findViewWithTag(word);
        targetButton.setVisibility(View.VISIBLE);
        targetButton.setWordLayoutInvisible(false);
        targetButton.setCardViewBackgoundColor(android.R.color.white);
        targetButton.setCardViewClickable(true);
        targetButton.setCardViewElevation(2);
        targetButton.setClickable(true);
        floatingButton.setVisibility(View.GONE);
        // Removal is posted, so the copy is not removed while its animation callback runs.
        owner.fragment.mMainContainer.post(new AnswerRemoveRunnable(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.fragment.playWordAudio(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        ViewGroup answerArea = owner.fragment.mAnswerArea;
        // The answer button is removed when the flight starts, so the answer area reflows during
        // the animation. When the area becomes empty and the answer is not locked, answering is
        // disabled.
        answerArea.removeView(answerArea.findViewWithTag(word));
        if (!owner.fragment.isAnswerLocked() && owner.fragment.mAnswerArea.getChildCount() == 0) {
            owner.fragment.setAnswerEnabled(false);
        }
    }
}
