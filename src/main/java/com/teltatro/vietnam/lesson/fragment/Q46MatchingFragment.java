/*
 * Runs a matching exercise with two columns of word cards, each shuffled on its own: the left
 * cards show hanzi and pinyin, the right cards show translations. Taps go to a CardMatcher, which
 * reports each chosen pair through itemMatchingListener. Equal words run onMatched, which moves
 * overlay copies of both cards to the first empty result slot and then fills that slot; unequal
 * words make the two cards shake. inputEnabled is false while either animation runs, so taps are
 * ignored until it ends. Once no empty slot is left, the lesson moves to its next step. Each
 * resume applies the display setting again to the left cards and to the filled slots.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.Word;
import app.exercise.question.OptionsOnlyQuestion;
import app.model.TextFlag;
import app.config2.AppSettings;
import app.matching.CardMatcher;
import app.lesson.util.DisplayUtil;
import app.util.MathUtils;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Q46MatchingFragment extends BaseLessonFragment {
    /**
     * Set in onCreateView and released in onDestroyView, which clears every bound view field to
     * null.
     */
    Unbinder unbinder;

    @BindView(R.id.bg_container)
    LinearLayout mBgContainer;
    @BindView(R.id.left_container)
    LinearLayout mLeftContainer;
    @BindView(R.id.right_container)
    LinearLayout mRightContainer;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.main)
    ToolTipRelativeLayout mMain;
    @BindView(R.id.item_container)
    RelativeLayout mItemContainer;

    /**
     * The question's words. initOptions shuffles this list in place twice, so afterwards its order
     * is the right column's order, not the left's.
     */
    private List<Word> options;
    private OptionsOnlyQuestion model;

    /**
     * Display mode used by applyDisplaySetting. It is read when the fragment is built and read
     * again in each onResume.
     */
    private int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
    /**
     * Cleared for the length of a match or mismatch animation; every card click listener checks it
     * before passing the tap to the matcher.
     */
    private boolean inputEnabled = true;
    /**
     * Measured from the first left card after its first layout pass, and 0 until then.
     * createOverlayCard uses both values as the overlay size.
     */
    private int itemWidth;
    private int itemHeight;

    private CardMatcher matchingHelper = new CardMatcher();
    /**
     * Sorts each selected pair into match or mismatch. Pairs whose data is not a Word on both
     * sides start neither branch.
     */
    private CardMatcher.MatchListener itemMatchingListener = new CardMatcher.MatchListener() {
        @Override
        public void onPairMatched(int leftIndex, int rightIndex, Object data, Object data2) {
            if (data instanceof Word
                    && data2 instanceof Word) {
                Word rel1 = (Word) data;
                Word rel2 = (Word) data2;
                // Each word in options gets exactly one left card and one right card, so
                // Word.equals is true only when the two cards belong to the same word.
                if (rel1.equals(rel2)){
                    //matched
                    onMatched(leftIndex,rightIndex, rel1);
                }else {
                    //unmatch
                    onMismatched(leftIndex, rightIndex);
                }
            }
        }
    };
    /**
     * Does nothing for this question type.
     */
    @Override
    public void clearAnswer() {

    }

    /**
     * The result card of question 46 is hidden (HIDDEN_IDS in BaseLessonFragment), so its play
     * button never shows and there is no answer audio to start.
     */
    @Override
    public void onStartAnswer() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.createView(inflater, R.layout.fragment_q46, container);
        // Binding has to happen before setupView, because initData sizes and fills the bound
        // containers.
        this.unbinder = ButterKnife.bind(this, view);
        // When setup fails, onCreateView returns null and the fragment has no view.
        return this.setupView() == -1 ? null : view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null. That is why onAnimationEnd checks mMain and
        // mBgContainer before it fills a slot.
        this.unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the setting again in case it changed while the fragment was paused. Only visible
        // cards are refreshed; empty slots get the setting when fillMatchedSlot fills them.
        displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        refreshLeftOptions();
        refreshBgSlots();
    }

    @Override
    protected int setupView() {
        try {
            // Any exception, including the ClassCastException below, makes the result -1.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    protected int getResultStatus() {
        // The fragment is marked answered every time the result is asked for.
        resetFragmentState();
        return 0;
    }

    private void initData() {
        try {
            // Any other model type ends in a ClassCastException, which setupView turns into -1.
            this.model = (OptionsOnlyQuestion) (question.Model);
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();
        // Minimum heights are the screen height minus the header bar; the item container also
        // leaves out another 79dp.
        mScrollView.setMinimumHeight(app.util.DisplayUtil.getScreenHeight(true) - app.util.DisplayUtil.getHeaderBarHeight());
        mItemContainer.setMinimumHeight(app.util.DisplayUtil.getScreenHeight(true) - app.util.DisplayUtil.getHeaderBarHeight() - app.util.DisplayUtil.dpToPx(79));
        // options has to be set first. initOptions builds one card per word in each column and
        // initBgSlots builds one slot per word, so the two counts stay equal.
        options = this.model.getOptions();
        initOptions();
        initBgSlots();
        // Runs after the left cards are added, so the measured height includes them.
        syncContainerHeights();

        matchingHelper.setItemMatchingListener(itemMatchingListener);
    }

    /**
     * x and y are positions within the left and right columns. Screen locations are read now,
     * before any animation moves a view.
     */
    private void onMatched(final int x,final int y, Word rel){
        int[] leftLoc = getOptionLocation(true,x);
        int[] rightLoc = getOptionLocation(false,y);
        // Finds the same slot that fillMatchedSlot fills later, because both take the first child
        // with a null tag. For example, with slots 0 and 1 filled, both pick slot 2.
        final int[] bgStartLoc = getFirstEmptySlotLocation();

        //add overlay view when animation start
        final CardView leftAniView = createOverlayCard(leftLoc);

        TextView pinyin = leftAniView.findViewById(R.id.pinyin);
        TextView hanzi = leftAniView.findViewById(R.id.hanzi);
        TextView trans = leftAniView.findViewById(R.id.trans);
        trans.setVisibility(View.GONE);
        pinyin.setText(rel.getSepPinyin());
        hanzi.setText(WordTextHelper.getHanziText(rel));
        applyDisplaySetting(leftAniView,displaySetting);

        final CardView rightAniView = createOverlayCard(rightLoc);
        pinyin = rightAniView.findViewById(R.id.pinyin);
        hanzi = rightAniView.findViewById(R.id.hanzi);
        trans = rightAniView.findViewById(R.id.trans);
        pinyin.setVisibility(View.GONE);
        hanzi.setVisibility(View.GONE);
        trans.setText(WordTextHelper.getTranslationText(rel));


        // Only translationY changes, so each overlay moves straight up or down from its own card
        // to the slot's y. Example: a card at y=400 and a slot at y=1200 gives a move of 800 px.
        Animator start2endAni = ObjectAnimator.ofFloat(leftAniView, "translationY", 0.0f,bgStartLoc[1] - leftLoc[1]);
        Animator start2endAniRight = ObjectAnimator.ofFloat(rightAniView, "translationY", 0.0f,bgStartLoc[1] - rightLoc[1]);
        // Alpha goes from 1 to 0, so both overlays fade out once they have arrived.
        final Animator fadeInAni = ObjectAnimator.ofFloat(leftAniView, "Alpha", 1.0f, 0.0f);
        final Animator fadeInAniRight = ObjectAnimator.ofFloat(rightAniView, "Alpha", 1.0f, 0.0f);
        AnimatorSet set1=new AnimatorSet();
        set1.playTogether(start2endAni,start2endAniRight);
        set1.setDuration(500);
        AnimatorSet set2=new AnimatorSet();
        set2.playTogether(fadeInAni,fadeInAniRight);
        set2.setDuration(250);
        // Plays the 500 ms move and then the 250 ms fade, 750 ms in total.
        AnimatorSet set3 = new AnimatorSet();
        set3.playSequentially(set1,set2);
        set3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //remove highlight after animation start
                setAnimating(true);
                matchingHelper.hideSelectedPair();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimating(false);
                matchingHelper.clearSelection();
                // The view may have been destroyed during the animation; if so, the method stops
                // before it touches unbound fields.
                if (mMain == null || mBgContainer == null) {
                    return;
                }

                // The slot is filled, with a fade, before the overlays are removed, so the word is
                // never shown in neither place.
                boolean isCompleted = fillMatchedSlot(rel);
                mMain.removeView(rightAniView);
                mMain.removeView(leftAniView);

                // Only the match that fills the last slot moves the lesson on and enables the
                // buttons.
                if (isCompleted) {
                    //finish all questions
                    lessonView.showNextStep();
                    setButtonsEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation only turns input back on; the slot stays unfilled.
                setAnimating(false);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set3.start();
    }
    private void onMismatched(final int x,final int y){
        // The cards are found by column position, the same index that each card's click listener
        // captured.
        final CardView leftAniView = (CardView)mLeftContainer.getChildAt(x);
        final CardView rightAniView = (CardView)mRightContainer.getChildAt(y);
        // One holder is shared by both cards. The offsets in pixels shrink from ±5 to ±3 to ±1 and
        // end at 0, so each card comes back to its place.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", -5.0f, 5.0f, -3.0f, 3.0f, -1.0f, 1.0f, 0.0f);
        Animator shakeAni = ObjectAnimator.ofPropertyValuesHolder(leftAniView,translateX);
        Animator shakeAniRight = ObjectAnimator.ofPropertyValuesHolder(rightAniView,translateX);


        AnimatorSet animAll = new AnimatorSet();
        animAll.playTogether(shakeAni,shakeAniRight);
        animAll.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setAnimating(true);
                // The error highlight shows during the 250 ms shake. At the end the highlight and
                // the selection are both cleared, so the next tap starts a new pair.
                matchingHelper.showErrorHighlight();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimating(false);

                matchingHelper.clearErrorHighlight();
                matchingHelper.clearSelection();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animAll.setDuration(250);
        animAll.start();
    }

    // Fills the first empty slot with the matched word; returns true once every slot is filled
    private boolean fillMatchedSlot(Word rel){
        boolean isCompleted = false;
        // A slot counts as empty when its tag is null; filling a slot sets its tag to the matched
        // word.
        for (int i = 0; i < mBgContainer.getChildCount(); i++) {
            View child = mBgContainer.getChildAt(i);
            Object tag = child.getTag();

            if (tag == null) {
                child.setTag(rel);

                bindBgItem(child, rel);
                applyDisplaySetting(child, displaySetting);
                // The transition starts before the visibility change, so the slot fades in instead
                // of appearing at once.
                TransitionManager.beginDelayedTransition(mBgContainer, new Fade());
                child.setVisibility(View.VISIBLE);
                // Tapping a filled slot plays the word's audio, built from its Pron field.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof Word) {
                            playFile(WordTextHelper.buildAudioFileName(((Word) tag).Pron), true, true);
                        }
                    }
                });
                break;
            }
        }
        // The second pass checks every slot after the fill. Example: with 4 slots, filling the
        // third leaves slot 3 empty, so the result is false. With no slots at all, the result is
        // true.
        isCompleted = true;
        for (int i = 0; i < mBgContainer.getChildCount(); i++) {
            Object tag = mBgContainer.getChildAt(i).getTag();
            if (tag == null) {
                isCompleted = false;
                break;
            }
        }
        return isCompleted;

    }
    /**
     * Sets all three texts. applyDisplaySetting then decides whether hanzi, pinyin or both are
     * visible.
     */
    private void bindBgItem(View child, Word rel) {
        TextView trans = child.findViewById(R.id.trans);
        trans.setText(WordTextHelper.getTranslationText(rel));
        TextView pinyin = child.findViewById(R.id.pinyin);
        pinyin.setText(rel.getSepPinyin());
        TextView hanzi = child.findViewById(R.id.hanzi);
        hanzi.setText(WordTextHelper.getHanziText(rel));
    }
    /**
     * After the left column's first layout, its measured height becomes the minimum height of both
     * columns, so the right column is at least as tall. While the fragment is not added, the
     * callback returns before removing itself, so it runs again on a later layout.
     */
    private void syncContainerHeights() {
        mLeftContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isAdded()) {
                            return;
                        }
                        mLeftContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int publicHeight = mLeftContainer.getMeasuredHeight();
                        mLeftContainer.setMinimumHeight(publicHeight);
                        mRightContainer.setMinimumHeight(publicHeight);
                    }
                }
        );
    }
    /**
     * Builds one empty slot per word, with no tag. The slots are INVISIBLE rather than GONE, so
     * they keep their layout space and getFirstEmptySlotLocation gets a real screen position for
     * them.
     */
    private void initBgSlots() {
        Context ctx = getContext();
        for (int i = 0; i < options.size(); i++) {
            View option = createBgSlot(ctx);

            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof Word) {
                        playFile(WordTextHelper.buildAudioFileName(((Word) tag).Pron), true, true);
                    }
                }
            });
            option.setVisibility(View.INVISIBLE);
            mBgContainer.addView(option);
        }
    }
    /**
     * loc is a screen position. It becomes a margin inside mMain by subtracting the status bar and
     * header bar heights. Example: a card at screen y=500 with a status bar of 60 and a header of
     * 140 gets topMargin 300.
     */
    private CardView createOverlayCard(int[] loc){
        CardView cardView = (CardView) View.inflate(getContext(), R.layout.layout_item_matching, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
        params.leftMargin = loc[0];
        params.topMargin = loc[1] - app.util.DisplayUtil.getStatusBarHeight() - app.util.DisplayUtil.getHeaderBarHeight();
        cardView.setLayoutParams(params);
        View bg = cardView.findViewById(R.id.bg_img);
        bg.setBackgroundResource(R.drawable.bg_lesson_item_select);
        mMain.addView(cardView);
        return cardView;
    }
    private void initOptions() {
        // Local copy that shadows the field, read fresh from the settings.
        final int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        final Context ctx = getContext();

        //mix options
        Collections.shuffle(options,MathUtils.getRandomSeedByCurTs());
        for (int i = 0; i < this.options.size(); i++) {
            final Word rel = this.options.get(i);
            final CardView cardView = (CardView) createOptionCard(ctx);
            TextView hanzi = cardView.findViewById(R.id.hanzi);
            hanzi.setText(WordTextHelper.getHanziText(rel));
            TextView pinyin = cardView.findViewById(R.id.pinyin);
            pinyin.setText(rel.getSepPinyin());
            TextView trans = cardView.findViewById(R.id.trans);
            trans.setVisibility(View.GONE);

            applyDisplaySetting(cardView, displaySetting);
            cardView.setTag(rel);

            // index is the card's position in its column. onMatched and onMismatched look cards up
            // with getChildAt(index), so neither column may be reordered after it is built.
            final int index = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputEnabled){
                        matchingHelper.setViewClicked(true, index);
                    }
                }
            });
            mLeftContainer.addView(cardView);

            // Cards go to the matcher in the same order as the column, so a matcher index and a
            // column position mean the same card.
            matchingHelper.addLeftViews(cardView);

            // Only the first card is measured; its size is used for every overlay.
            if (i == 0) {
                //get  size
                cardView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!isAdded()) {
                                    return;
                                }
                                cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                itemWidth = cardView.getMeasuredWidth();
                                itemHeight = cardView.getMeasuredHeight();
                                Log.d("item","width:"+itemWidth+"  height:"+itemHeight);
                            }
                        }
                );
            }
        }


        // The second shuffle gives the right column an order independent of the left one.
        Collections.shuffle(options,MathUtils.getRandomSeedByCurTs());
        for (int i = 0; i < this.options.size(); i++) {
            final Word rel = this.options.get(i);
            CardView cardView = (CardView) createOptionCard(ctx);
            TextView trans = cardView.findViewById(R.id.trans);
            trans.setText(WordTextHelper.getTranslationText(rel));
            TextView hanzi = cardView.findViewById(R.id.hanzi);
            hanzi.setVisibility(View.GONE);
            TextView pinyin = cardView.findViewById(R.id.pinyin);
            pinyin.setVisibility(View.GONE);
            cardView.setTag(rel);
            final int index = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputEnabled){
                        matchingHelper.setViewClicked(false, index);
                    }
                }
            });
            mRightContainer.addView(cardView);

            matchingHelper.addRightViews(cardView);
        }

    }

    /**
     * Returns {0,0} when every slot is already filled.
     */
    private int[] getFirstEmptySlotLocation(){
        int[] loc = new int[2];
        for (int i = 0; i < mBgContainer.getChildCount(); i++) {
            Object tag = mBgContainer.getChildAt(i).getTag();
            if (tag == null) {
                mBgContainer.getChildAt(i).getLocationOnScreen(loc);
                break;
            }
        }
        return loc;
    }

    /**
     * Returns the screen position of the card at index in the chosen column.
     */
    private int[] getOptionLocation(boolean isLeft, int index){
        int[] loc = new int[2];
        View optionView = null;
        if (isLeft){
            optionView = mLeftContainer.getChildAt(index);
        }else {
            optionView = mRightContainer.getChildAt(index);
        }

        optionView.getLocationOnScreen(loc);
        return loc;
    }

    /**
     * true disables taps and false enables them again.
     */
    private void setAnimating(boolean isDisable){
        if (isDisable){
            inputEnabled = false;
        }else {
            inputEnabled = true;
        }
    }

    /**
     * Slots have a fixed height of 90dp and the same margins as the option cards, so the two kinds
     * line up.
     */
    private View createBgSlot(Context ctx) {

        View view = View.inflate(ctx, R.layout.layout_item_matching_large, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, app.util.DisplayUtil.dpToPx(90));
        params.topMargin = app.util.DisplayUtil.dpToPx(8);
        params.bottomMargin = app.util.DisplayUtil.dpToPx(8);
        params.leftMargin = app.util.DisplayUtil.dpToPx(7);
        params.rightMargin = app.util.DisplayUtil.dpToPx(7);
        view.setLayoutParams(params);
        return view;
    }
    /**
     * Option cards wrap their content but are at least 90dp tall.
     */
    private CardView createOptionCard(Context ctx) {
        CardView view = (CardView) View.inflate(ctx, R.layout.layout_item_matching, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setMinimumHeight(app.util.DisplayUtil.dpToPx(90));
        params.topMargin = app.util.DisplayUtil.dpToPx(8);
        params.bottomMargin = app.util.DisplayUtil.dpToPx(8);
        params.leftMargin = app.util.DisplayUtil.dpToPx(7);
        params.rightMargin = app.util.DisplayUtil.dpToPx(7);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Refreshes only visible slots; an invisible slot has not been filled yet.
     */
    private void refreshBgSlots() {
        for (int i = 0; i < mBgContainer.getChildCount(); i++) {
            View c = mBgContainer.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE) {
                applyDisplaySetting(c, displaySetting);
            }
        }
    }
    /**
     * The right column is skipped. Its cards hide hanzi and pinyin, and applying a mode there
     * would make them visible again.
     */
    private void refreshLeftOptions() {
        for (int i = 0; i < mLeftContainer.getChildCount(); i++) {
            View c = mLeftContainer.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE) {
                applyDisplaySetting(c, displaySetting);
            }
        }
    }
    // mode 2 shows hanzi and pinyin, 0 only pinyin, 1 only hanzi
    private void applyDisplaySetting(View container, int mode) {
        // Any mode other than 0, 1 or 2 keeps the sizes reset below but leaves both views as
        // visible as they were.
        if (container == null) {
            return;
        }
        Context context = this.getContext();
        AutofitTextView hanzi = container.findViewById(R.id.hanzi);
        AutofitTextView pinyin = container.findViewById(R.id.pinyin);
        // Sizes are read from theme attributes and set again on every call, so switching away from
        // mode 0 restores the normal pinyin size.
        int textDimen = DisplayUtil.resolveDimension(context, R.attr.text_character);
        int textDimenPinyin = DisplayUtil.resolveDimension(context, R.attr.text_pinyin);
        int textDimenPinyinOnly = DisplayUtil.resolveDimension(context, R.attr.text_only_pinyin);
        hanzi.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, textDimen);
        pinyin.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, textDimenPinyin);
        hanzi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimen);
        pinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimenPinyin);
        if (mode == 2) {
            hanzi.setVisibility(View.VISIBLE);
            pinyin.setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            hanzi.setVisibility(View.GONE);
            pinyin.setVisibility(View.VISIBLE);
            // Pinyin-only mode uses its own text size for pinyin.
            pinyin.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, textDimenPinyinOnly);
            pinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimenPinyinOnly);
        } else if (mode == 1) {
            pinyin.setVisibility(View.GONE);
            hanzi.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus res) {
        // Builds one flag per word in options, each with true, whatever mismatches happened along
        // the way.
        List<TextFlag> flags = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            Word rel = options.get(i);
            flags.add(
                    new TextFlag(rel.Id, true)
            );
        }
        return flags;
    }

}
