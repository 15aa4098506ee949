package com.teltatro.vietnam.lesson.fragment;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Moves a tapped word into the answer area. It leaves a gray, unclickable placeholder in the pick
 * area, adds a hidden answer button, and animates a floating copy between the two.
 */
class PickClickListener implements View.OnClickListener {

    final Q44VideoLabelFragment fragment;

    PickClickListener(Q44VideoLabelFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // Taps are ignored once the answer is locked.
        if (fragment.isAnswerLocked()) {
            return;
        }
        Word w = (Word) v.getTag();
        // The click comes from the inner container, so the outer button is looked up by the same
        // word tag.
        View target = fragment.mPickArea.findViewWithTag(w);
        int[] position = new int[2];
        target.getLocationOnScreen(position);
        int leftX = position[0];
        // The floating copy is placed with margins inside the main container, so the status bar
        // and header heights are subtracted from the screen y.
        int leftY = position[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();

        LabelButton animationBtn = new LabelButton(fragment.getContext());
        animationBtn.setType(1)
                .setLabelState(1)
                .setWord(w);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParams.setMargins(leftX, leftY, 0, 0);
        animationBtn.setWordLayoutMarginBotton(1);
        animationBtn.setWordLayoutPaddingBottom(1);
        animationBtn.setLayoutParams(relLayoutParams);
        fragment.mMainContainer.addView(animationBtn);

        if (target instanceof LabelButton) {
            LabelButton tl = (LabelButton) target;
            tl.setWordLayoutInvisible(true);
            tl.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
            tl.setCardViewClickable(false);
            tl.setCardViewElevation(0);
            target.setClickable(false);
        }

        LabelButton nBtn = new LabelButton(fragment.getContext());
        nBtn.setType(1)
                .setLabelState(1)
                .setWord(w);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.topMargin = DisplayUtil.dpToPx(15.0F);
        nBtn.setWordLayoutMarginBotton(2);
        nBtn.setWordLayoutPaddingBottom(1);
        nBtn.setLayoutParams(buttonLayoutParams);
        // this button is invisible until the
        // animation ends
        nBtn.setVisibility(View.INVISIBLE);
        nBtn.mContainer.setOnClickListener(fragment.answerClickListener);
        nBtn.setTag(w);
        nBtn.mContainer.setTag(w);
        fragment.mAnswerArea.addView(nBtn);

        Point nbChildPosition = fragment.mAnswerArea.getNextChildPosition(target);
        int[] nbPostion = new int[2];
        fragment.mAnswerArea.getLocationOnScreen(nbPostion);
        int rightX = nbPostion[0] + nbChildPosition.x;
        int rightY = nbPostion[1] + nbChildPosition.y - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();
        // The translation is the destination minus the start, plus 10dp on y. For example, start
        // (100, 400) and destination (40, 200) give dx -60 and dy -200 + 10dp. setFillAfter keeps
        // the copy at the end point until it is hidden.
        Animation ma = new TranslateAnimation(0, rightX - leftX, 0, rightY - leftY + DisplayUtil.dpToPx(10.0F));
        ma.setFillAfter(true);
        ma.setDuration(100);
        Animation.AnimationListener al = new PickAnimationListener(this, w, animationBtn, nBtn);
        ma.setAnimationListener(al);
        animationBtn.startAnimation(ma);
    }


}
