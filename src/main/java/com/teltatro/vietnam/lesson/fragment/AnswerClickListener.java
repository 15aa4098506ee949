package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.PlainText;
import app.util.DisplayUtil;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Sends an answer label back to its greyed slot in the pick area with a 100 ms flying copy. Both
 * buttons are found by the same segment tag.
 */
class AnswerClickListener implements View.OnClickListener {
    final Q19LabelFragment fragment;

    AnswerClickListener(Q19LabelFragment f) {
        fragment = f;
    }


    @Override
    public void onClick(View view) {
        if (fragment.isAnswerLocked()) {
            return;
        }
        fragment.dismissTip();
        final PlainText s = (PlainText) view.getTag();
        View src = fragment.mAnswerArea.findViewWithTag(s);
        int[] srcLocation = new int[2];
        src.getLocationOnScreen(srcLocation);
        final int startX = srcLocation[0];
        // Uses the same screen-to-mMain conversion as PickClickListener.
        final int startY = srcLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        View target = fragment.mPickArea.findViewWithTag(s);
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        int endX = targetLocation[0];
        int endY = targetLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();
        LabelButton labelButtonToClone = new LabelButton(fragment.getContext());
        labelButtonToClone.setType(0)
                .setLabelState(1)
                .setNativeString(s);
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(startX, startY, 0, 0);
        labelButtonToClone.setLayoutParams(param);
        fragment.mMain.addView(labelButtonToClone);

        // Translation is end minus start, e.g. start (300, 400) and end (100, 700) give (-200,
        // 300).
        Animation animation = new TranslateAnimation(0.0f, endX - startX,
                0.0f, endY - startY);
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new AnswerAnimationListener(this, s, labelButtonToClone));
        labelButtonToClone.startAnimation(animation);
    }
}
