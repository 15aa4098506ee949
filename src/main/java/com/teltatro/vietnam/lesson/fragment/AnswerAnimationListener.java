/*
 * Animates the end of an answer label's return trip, started by AnswerClickListener. At animation
 * start it takes the real label out of the answer area. At the end it restores the greyed
 * pick-area slot, hides the flying copy and posts AnswerRemoveRunnable to detach it. Whether word
 * is null chooses the flow: the Q19 segment flow finds views by the PlainText tag on fragment, and
 * the Q44 word flow finds them by the Word on videoFragment. Both constructors fill every field,
 * so AnswerRemoveRunnable can read the set that matches the flow.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.content.model.PlainText;
import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * The answer label is removed as soon as the flight starts so the remaining answers reflow
 * meanwhile. Checking is disabled once the area is empty.
 * <p>
 * For a returned word (Q44VideoLabelFragment) the word is played as well, and the pick placeholder
 * is restored when the floating copy arrives.
 */
class AnswerAnimationListener implements Animation.AnimationListener {
    final AnswerClickListener host;
    final PlainText tag;
    final LabelButton movingButton;

    final AnswerClickListener owner;
    /** The returned word; null for a Q19 segment. */
    final Word word;
    final LabelButton floatingButton;

    /**
     * Segment-flow constructor: t is the tag shared by the answer label and its pick slot, and l
     * is the flying copy, kept as both movingButton and floatingButton.
     */
    AnswerAnimationListener(AnswerClickListener h,PlainText t, LabelButton l) {
        host = h;
        tag = t;
        movingButton = l;
        owner = h;
        word = null;
        floatingButton = l;
    }

    /**
     * Word-flow constructor: tag stays null because the lookups in this flow key on word.
     */
    AnswerAnimationListener(AnswerClickListener owner, Word word, LabelButton floatingButton) {
        this.owner = owner;
        this.word = word;
        this.floatingButton = floatingButton;
        this.host = owner;
        this.tag = null;
        this.movingButton = floatingButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (word != null) {
            onWordAnimationStart();
            return;
        }
        // Done at start, not end, so the answer area's layout transition shifts the other answers
        // while the copy is still flying.
        host.fragment.mAnswerArea.removeView(host.fragment.mAnswerArea.findViewWithTag(tag));
        if (host.fragment.mAnswerArea.getChildCount() == 0) {
            host.fragment.setButtonsEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (word != null) {
            onWordAnimationEnd();
            return;
        }
        // The pick slot has the same PlainText tag as the label just removed. The cast assumes the
        // first view found is the LabelButton itself, which holds when the tag was set on the
        // button as well as its container. The following calls undo the greying that
        // PickClickListener applied.
        LabelButton b = (LabelButton) host.fragment.mPickArea.findViewWithTag(tag);
        b.setNativeStringInvisible(false);
        b.setCardViewBackgoundColor(android.R.color.white);
        b.setCardViewClickable(true);
        b.setCardViewElevation(2);
        b.setClickable(true);
        // The copy is only hidden here. Detaching it from mMain is deferred to a posted runnable
        // instead of running inside its own animation callback.
        movingButton.setVisibility(View.GONE);
        this.host.fragment.mMain.post(new AnswerRemoveRunnable(this));
    }

    private void onWordAnimationEnd() {
        LabelButton targetButton = (LabelButton) owner.videoFragment.mPickArea.findViewWithTag(word);
        targetButton.setVisibility(View.VISIBLE);
        targetButton.setWordLayoutInvisible(false);
        targetButton.setCardViewBackgoundColor(android.R.color.white);
        targetButton.setCardViewClickable(true);
        targetButton.setCardViewElevation(2);
        targetButton.setClickable(true);
        floatingButton.setVisibility(View.GONE);
        owner.videoFragment.mMainContainer.post(new AnswerRemoveRunnable(this));
    }

    private void onWordAnimationStart() {
        // The word's pronunciation plays as it flies back.
        owner.videoFragment.playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        ViewGroup answerArea = owner.videoFragment.mAnswerArea;
        answerArea.removeView(answerArea.findViewWithTag(word));
        // Unlike the segment flow, the buttons are left as they are while the fragment reports
        // state zero.
        if (!owner.videoFragment.isFragmentStateZero() && owner.videoFragment.mAnswerArea.getChildCount() == 0) {
            owner.videoFragment.setButtonsEnabled(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
