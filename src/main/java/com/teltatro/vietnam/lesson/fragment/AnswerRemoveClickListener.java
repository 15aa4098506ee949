/*
 * Sends a filled answer blank's word back to its pick button. On click it disables the fragment's
 * buttons and places a floating copy of the word over the blank in mMainContainer. It then
 * animates the copy toward the pick button that holds the same Word. RemoveAnimationListener
 * empties the blank when the animation starts, and restores the pick button and drops the copy
 * when it ends.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

class AnswerRemoveClickListener implements View.OnClickListener {
    final Q50LabelInputFragment fragment;
    final LabelButton answerButton;
    final Context context;

    AnswerRemoveClickListener(Q50LabelInputFragment fragment, LabelButton answerButton, Context context) {
        this.fragment = fragment;
        this.answerButton = answerButton;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isFragmentStateZero()) {
            return;
        }
        fragment.setButtonsEnabled(false);
        Word word = answerButton.getWord();

        // A filled blank carries its Word as its tag. If no view with that tag is found, targetXy
        // stays (0, 0), so the copy starts at x 0 with y equal to minus the two bar heights.
        View targetView = fragment.mAnswerArea.findViewWithTag(word);
        int[] targetXy = new int[2];
        if (targetView != null) {
            targetView.getLocationOnScreen(targetXy);
        }
        int targetX = targetXy[0];
        int targetY = targetXy[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        View destinationView = fragment.mPickArea.findViewWithTag(word);
        int[] xy = new int[2];
        destinationView.getLocationOnScreen(xy);
        int startX = xy[0];
        // The pick button's position is turned into the same container frame as the blank's, by
        // subtracting the header and status bar heights.
        int startY = xy[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        LabelButton labelButtonMove = new LabelButton(context);
        labelButtonMove.setType(1).setLabelState(1).setWord(word);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(targetX, targetY, 0, 0);
        labelButtonMove.setLayoutParams(rlp);
        fragment.mMainContainer.addView(labelButtonMove);
        // The deltas run from the blank to the pick button. For example, a blank at (300, 400) and
        // a pick button at (100, 700) give a move of (-200, +300).
        Animation animation = new TranslateAnimation(0, startX - targetX, 0, startY - targetY);
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new RemoveAnimationListener(this, word, labelButtonMove));

        labelButtonMove.startAnimation(animation);
    }
}
