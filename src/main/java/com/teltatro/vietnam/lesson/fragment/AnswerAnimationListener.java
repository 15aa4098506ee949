package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;

import app.content.model.PlainText;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * The answer label is removed as soon as the flight starts so the remaining answers reflow
 * meanwhile. Checking is disabled once the area is empty.
 */
class AnswerAnimationListener implements Animation.AnimationListener {
    final AnswerClickListener host;
    final PlainText tag;
    final LabelButton movingButton;

    AnswerAnimationListener(AnswerClickListener h,PlainText t, LabelButton l) {
        host = h;
        tag = t;
        movingButton = l;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.fragment.mAnswerArea.removeView(host.fragment.mAnswerArea.findViewWithTag(tag));
        if (host.fragment.mAnswerArea.getChildCount() == 0) {
            host.fragment.setCheckEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reverses every change PickClickListener made to the pick-area button.
        LabelButton b = (LabelButton) host.fragment.mPickArea.findViewWithTag(tag);
        b.setNativeStringInvisible(false);
        b.setCardViewBackgoundColor(android.R.color.white);
        b.setCardViewClickable(true);
        b.setCardViewElevation(2);
        b.setClickable(true);
        // The copy is hidden now, and its removal is posted outside this callback.
        movingButton.setVisibility(View.GONE);
        this.host.fragment.mMain.post(new AnswerRemoveRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
