/*
 * Handles taps on pick-area labels, moving them into the answer area. For each tap it greys the
 * source slot in place, so the pick layout keeps its shape, and adds an invisible answer button at
 * the end of the answer area. That button carries the same PlainText or Word tag and uses the
 * host's answerClickListener. It also adds a copy at the source's position in the overlay and
 * flies it to where the new answer sits. PickAnimationListener then reveals the answer button and
 * has the copy removed. The videoFragment field chooses between the Q19 segment path and the Q44
 * word path. Taps are ignored while the host reports state zero.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.PlainText;
import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Moves a pick-area label into the answer area. It greys out the source, appends a hidden clone to
 * the answer area, and flies a temporary copy over mMain for 100 ms.
 * <p>
 * With Q44VideoLabelFragment as host it moves a tapped word instead: it leaves a gray, unclickable
 * placeholder in the pick area, adds a hidden answer button, and animates a floating copy between
 * the two.
 */
class PickClickListener implements View.OnClickListener {
    /**
     * Exactly one of fragment and videoFragment is non-null; each constructor sets one and nulls
     * the other.
     */
    final Q19LabelFragment fragment;
    /** The host when the labels carry words (Q44VideoLabelFragment); null with Q19LabelFragment. */
    final Q44VideoLabelFragment videoFragment;

    PickClickListener(Q19LabelFragment f){
        fragment = f;
        videoFragment = null;
    }

    PickClickListener(Q44VideoLabelFragment fragment) { this.fragment = null; this.videoFragment = fragment; }

    @Override
    public void onClick(View view) {
        if (videoFragment != null) {
            onWordClick(view);
            return;
        }
        if (fragment.isFragmentStateZero()) {
            return;
        }

        fragment.dismissTooltips();
        PlainText s = (PlainText) view.getTag();
        // The listener sits on the label's mContainer, so view is the inner container. The lookup
        // returns the whole LabelButton, because the search checks a parent's tag before its
        // children's.
        View src = fragment.mPickArea.findViewWithTag(s);
        int[] srcLocation = new int[2];
        src.getLocationOnScreen(srcLocation);
        // The slot is greyed and made unclickable rather than removed, so the other pick labels
        // keep their places. AnswerAnimationListener restores it when the answer is sent back.
        if (src instanceof LabelButton) {
            LabelButton b = (LabelButton) src;
            b.setNativeStringInvisible(true);
            b.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
            b.setCardViewClickable(false);
            b.setCardViewElevation(0);
            src.setClickable(false);
        }

        int startX = srcLocation[0];
        // Converts screen y to a margin inside mMain by removing the status bar and header bar
        // heights.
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
        // The tapped container stops taking clicks, so a second tap cannot start another flight
        // for the same segment.
        view.setClickable(false);

        // The real answer label goes into the answer area right away but invisible, so the flow
        // layout already counts it when the target position is computed. Its 15 dp top margin
        // matches the sample measured in measureAnswerItemHeight.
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
        clone.setVisibility(View.INVISIBLE);
        // Tag on both the button and its container, plus the click listener on the container, is
        // the shape AnswerClickListener and AnswerAnimationListener expect.
        clone.mContainer.setOnClickListener(fragment.answerClickListener);
        clone.setTag(s);
        clone.mContainer.setTag(s);
        fragment.mAnswerArea.addView(clone);

        // The target is the answer area's screen position plus the child position reported by
        // getNextChildPosition.
        Point nextPosition = fragment.mAnswerArea.getNextChildPosition(src);
        int[] areaLocation = new int[2];
        fragment.mAnswerArea.getLocationOnScreen(areaLocation);
        // The y delta uses the raw screen y of the source, not startY, and subtracts 20 dp. For
        // example, with the area at screen y 900, next child y 30, source screen y 500 and 20 dp =
        // 60 px: dy = 30 + 900 - 500 - 60 = 370. With area x 0, child x 120 and startX 300: dx =
        // -180.
        Animation animation = new TranslateAnimation(0.0f, nextPosition.x + areaLocation[0] - startX,
                0.0f, nextPosition.y + areaLocation[1] - srcLocation[1] - DisplayUtil.dpToPx(20.0F));
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new PickAnimationListener(this, clickToClone,clone));
        clickToClone.startAnimation(animation);
    }

    /**
     * Word path: the copy is added before the source is greyed, the answer button is type 1 with
     * setWord, and no tooltips are dismissed.
     */
    private void onWordClick(View v) {
        // The word flow works on the Q44 host.
        final Q44VideoLabelFragment fragment = videoFragment;
        if (fragment.isFragmentStateZero()) {
            return;
        }
        Word w = (Word) v.getTag();
        View target = fragment.mPickArea.findViewWithTag(w);
        int[] position = new int[2];
        target.getLocationOnScreen(position);
        int leftX = position[0];
        // Screen y minus status bar and header bar heights gives the copy's margin inside
        // mMainContainer.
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

        // Greys the pick slot instead of removing it, keeping its space. AnswerAnimationListener
        // makes it visible and clickable again on return.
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
        // Both ends are converted to overlay coordinates by removing the bar heights, and the y
        // delta then adds 10 dp. For example, rightY 700, leftY 300 and 10 dp = 30 px gives dy =
        // 430.
        int rightY = nbPostion[1] + nbChildPosition.y - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();
        Animation ma = new TranslateAnimation(0, rightX - leftX, 0, rightY - leftY + DisplayUtil.dpToPx(10.0F));
        ma.setFillAfter(true);
        ma.setDuration(100);
        Animation.AnimationListener al = new PickAnimationListener(this, w, animationBtn, nBtn);
        ma.setAnimationListener(al);
        animationBtn.startAnimation(ma);
    }
}
