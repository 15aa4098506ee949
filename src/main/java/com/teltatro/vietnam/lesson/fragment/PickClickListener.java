package com.teltatro.vietnam.lesson.fragment;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.PlainText;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Moves a pick-area label into the answer area. It greys out the source, appends a hidden clone to
 * the answer area, and flies a temporary copy over mMain for 100 ms.
 */
class PickClickListener implements View.OnClickListener {
    final Q19LabelFragment fragment;

    PickClickListener(Q19LabelFragment f){
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isAnswerLocked()) {
            return;
        }

        fragment.dismissTip();
        PlainText s = (PlainText) view.getTag();
        // The pick-area button is found by equals on the segment, so the first equal segment wins.
        View src = fragment.mPickArea.findViewWithTag(s);
        int[] srcLocation = new int[2];
        src.getLocationOnScreen(srcLocation);
        if (src instanceof LabelButton) {
            LabelButton b = (LabelButton) src;
            b.setNativeStringInvisible(true);
            b.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
            b.setCardViewClickable(false);
            b.setCardViewElevation(0);
            src.setClickable(false);
        }

        int startX = srcLocation[0];
        // Converts the screen y into a top margin inside mMain below the status and header bars,
        // e.g. 600 - 50 - 112 = 438.
        int startY = srcLocation[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();

        LabelButton clickToClone = new LabelButton(fragment.getContext());
        clickToClone.setType(0)
                .setLabelState(1)
                .setNativeString(s);
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(startX, startY, 0, 0);
        clickToClone.setLayoutParams(param);
        clickToClone.setWordLayoutMarginBotton(2);
        fragment.mMain.addView(clickToClone);
        // Disabling the clicked view stops a second tap from adding the same segment again.
        view.setClickable(false);

        LabelButton clone = new LabelButton(fragment.getContext());
        clone.setType(0)
                .setLabelState(1)
                .setNativeString(s);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.dpToPx(15.0F);
        clone.setLayoutParams(layoutParams);
        clone.setWordLayoutMarginBotton(2);
        // The clone stays invisible but holds its place in the answer order while the copy is
        // moving.
        clone.setVisibility(View.INVISIBLE);
        clone.mContainer.setOnClickListener(fragment.answerClickListener);
        clone.setTag(s);
        clone.mContainer.setTag(s);
        fragment.mAnswerArea.addView(clone);

        Point nextPosition = fragment.mAnswerArea.getNextChildPosition(src);
        int[] areaLocation = new int[2];
        fragment.mAnswerArea.getLocationOnScreen(areaLocation);
        Animation animation = new TranslateAnimation(0.0f, nextPosition.x + areaLocation[0] - startX,
                0.0f, nextPosition.y + areaLocation[1] - srcLocation[1] - DisplayUtil.dpToPx(20.0F));
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new PickAnimationListener(this, clickToClone,clone));
        clickToClone.startAnimation(animation);
    }
}
