/*
 * Handles a tap on a pick button by moving its word into the first empty answer blank. Taps are
 * ignored when the fragment state is zero or no blank is left. It adds a floating copy at the pick
 * button's position, greys out and disables the pick button, and fills the blank with the word
 * while keeping its word layout hidden. AnswerMoveLayoutListener runs the animation once the blank
 * has been laid out with its new content.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

class PickButtonClickListener implements View.OnClickListener {
    final Q50LabelInputFragment fragment;

    PickButtonClickListener(Q50LabelInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isFragmentStateZero()) {
            return;
        }
        int answerIdx = fragment.getFirstBlankLabelButtonIndex();
        if (answerIdx == -1) {
            //answer area is full, won't response
            return;
        }

        Object tag = v.getTag();
        // The tag is the button's Word, and looking it up in mPickArea returns the pick button
        // that holds it.
        View targetView = fragment.mPickArea.findViewWithTag(tag);
        int[] xy = new int[2];
        targetView.getLocationOnScreen(xy);
        int startX = xy[0];
        // Screen y minus the header and status bar heights becomes the copy's top margin in
        // mMainContainer, matching how the animation end point is computed.
        int startY = xy[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        final LabelButton labelButtonMove = new LabelButton(fragment.getContext());
        labelButtonMove.setType(1).setLabelState(1).setWord((Word) tag);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(startX, startY, 0, 0);
        labelButtonMove.setLayoutParams(rlp);
        fragment.mMainContainer.addView(labelButtonMove);

        if (targetView instanceof LabelButton) {
            LabelButton lb = (LabelButton) targetView;
            lb.setWordLayoutInvisible(true);
            lb.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
            lb.setCardViewClickable(false);
            lb.setCardViewElevation(0);
            targetView.setClickable(false);
        }

        // answerIdx is never -1 here because of the early return, so the slot exists.
        final LabelButton labelButtonTarget = (LabelButton) fragment.mAnswerArea.getChildAt(answerIdx);
        labelButtonTarget.setWord((Word) tag);
        labelButtonTarget.setTag(tag);
        // Moving the slot off type 2 means getFirstBlankLabelButtonIndex and isAnswerFilled no
        // longer count it as a blank, so the next tap picks the next slot.
        labelButtonTarget.setType(1).setLabelState(25);

        labelButtonTarget.setWordLayoutVisible(false);
        ViewTreeObserver vto = labelButtonTarget.getViewTreeObserver();
        // Measurement waits for the blank's next layout because its size and position can change
        // once it holds the new word.
        vto.addOnGlobalLayoutListener(new AnswerMoveLayoutListener(this, labelButtonTarget, startX, startY, tag, labelButtonMove, answerIdx));
    }
}
