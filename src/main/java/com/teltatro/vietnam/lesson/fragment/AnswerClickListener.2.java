package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Sends a tapped answer label back. A copy flies from its answer position to its placeholder in
 * the pick area.
 */
class AnswerClickListener implements View.OnClickListener {
    final Q44VideoLabelFragment fragment;
    AnswerClickListener(Q44VideoLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAnswerLocked()) {
            return;
        }
        Word w = (Word) v.getTag();

        // Both areas are searched by the same word tag. With equal words, the first match in each
        // area is used.
        View aTarget = fragment.mAnswerArea.findViewWithTag(w);
        int[] aposition = new int[2];
        aTarget.getLocationOnScreen(aposition);
        int afX = aposition[0];
        // Converted to main-container coordinates the same way as in the pick flow, because the
        // floating copy is placed with margins.
        int afY = aposition[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        View pTarget = fragment.mPickArea.findViewWithTag(w);
        int[] pPosition = new int[2];
        pTarget.getLocationOnScreen(pPosition);
        int ptX = pPosition[0];
        int ptY = pPosition[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        LabelButton animationBtn = new LabelButton(fragment.getContext());
        animationBtn.setType(1)
                .setLabelState(1)
                .setWord(w);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParams.setMargins(afX, afY, 0, 0);
        animationBtn.setLayoutParams(relLayoutParams);
        fragment.mMainContainer.addView(animationBtn);

        // The translation is the placeholder position minus the answer position, with no extra
        // offset.
        Animation ma = new TranslateAnimation(0, ptX - afX, 0, ptY - afY);
        ma.setFillAfter(true);
        ma.setDuration(100);
        Animation.AnimationListener al = new AnswerAnimationListener(this, w, animationBtn);
        ma.setAnimationListener(al);
        animationBtn.startAnimation(ma);
    }
}
