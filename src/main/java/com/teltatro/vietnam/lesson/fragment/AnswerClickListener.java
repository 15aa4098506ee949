/*
 * Handles taps on labels in the answer area. Each tap builds a fresh LabelButton copy placed by
 * margins at the tapped label's screen position inside the host's overlay layout (mMain, or
 * mMainContainer for Q44). It then translates the copy by the offset to the matching pick-area
 * slot over 100 ms. AnswerAnimationListener does the real view changes at the start and end of
 * that flight. The videoFragment field chooses the flow: when it is non-null the word path runs
 * and fragment is null. Taps are ignored while the host reports state zero.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.content.model.PlainText;
import app.content.model.Word;
import app.util.DisplayUtil;

import com.teltatro.vietnam.baseUI.widget.LabelButton;

/**
 * Sends an answer label back to its greyed slot in the pick area with a 100 ms flying copy. Both
 * buttons are found by the same segment tag.
 * <p>
 * With Q44VideoLabelFragment as host it sends a tapped answer word back: a copy flies from its
 * answer position to its placeholder in the pick area.
 */
class AnswerClickListener implements View.OnClickListener {
    /**
     * Exactly one of fragment and videoFragment is non-null; each constructor sets one and nulls
     * the other.
     */
    final Q19LabelFragment fragment;
    /** The host when the labels carry words (Q44VideoLabelFragment); null with Q19LabelFragment. */
    final Q44VideoLabelFragment videoFragment;

    AnswerClickListener(Q19LabelFragment f) {
        fragment = f;
        videoFragment = null;
    }

    AnswerClickListener(Q44VideoLabelFragment fragment) {
        this.fragment = null;
        this.videoFragment = fragment;
    }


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
        // PickClickListener sets this tag on both the answer button and its mContainer, so the
        // tapped view and the lookup below resolve to the same PlainText.
        final PlainText s = (PlainText) view.getTag();
        View src = fragment.mAnswerArea.findViewWithTag(s);
        int[] srcLocation = new int[2];
        src.getLocationOnScreen(srcLocation);
        final int startX = srcLocation[0];
        // Screen y is shifted up by the header and status bar heights to serve as a margin inside
        // mMain. For example, screen y 400 with a 168 px header and 72 px status bar gives a top
        // margin of 160.
        final int startY = srcLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

        View target = fragment.mPickArea.findViewWithTag(s);
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        int endX = targetLocation[0];
        int endY = targetLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();
        // Built with type 0 and label state 1, like the real answer and pick labels, so the copy
        // looks the same as the label it stands over.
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

        // TranslateAnimation deltas are relative to the copy's margin position. A start of (40,
        // 160) and a target of (200, 500) moves it by (160, 340). With fill-after the copy stays
        // at the target until AnswerAnimationListener hides it.
        Animation animation = new TranslateAnimation(0.0f, endX - startX,
                0.0f, endY - startY);
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setAnimationListener(new AnswerAnimationListener(this, s, labelButtonToClone));
        labelButtonToClone.startAnimation(animation);
    }

    /**
     * Word path: same geometry as the segment path, but the copy is type 1 with setWord, and no
     * tooltips are dismissed.
     */
    private void onWordClick(View v) {
        // The word flow works on the Q44 host.
        final Q44VideoLabelFragment fragment = videoFragment;
        if (fragment.isFragmentStateZero()) {
            return;
        }
        Word w = (Word) v.getTag();

        // Answer and pick views for one word are both found by the Word tag, so each word may
        // appear at most once in each area for this lookup to be unambiguous.
        View aTarget = fragment.mAnswerArea.findViewWithTag(w);
        int[] aposition = new int[2];
        aTarget.getLocationOnScreen(aposition);
        int afX = aposition[0];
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

        // Same relative offsets as the segment path: pick position minus answer position on each
        // axis.
        Animation ma = new TranslateAnimation(0, ptX - afX, 0, ptY - afY);
        ma.setFillAfter(true);
        ma.setDuration(100);
        Animation.AnimationListener al = new AnswerAnimationListener(this, w, animationBtn);
        ma.setAnimationListener(al);
        animationBtn.startAnimation(ma);
    }
}
