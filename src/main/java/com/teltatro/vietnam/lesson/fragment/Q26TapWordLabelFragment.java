/*
 * Renders a fill-in-the-blank sentence exercise. The question's target word is shown at the top,
 * and the sentence is laid out in a flow area: each visible word becomes a WordLayout and each
 * hidden word becomes a tappable LabelButton slot. onCreateView binds the views and calls
 * setupView, which casts the question model and builds them. Tapping a slot records its word index
 * in selectedIndex and reveals the target word only in that slot. getCurrentAnswer and
 * getResultStatus both read selectedIndex, so they reflect the last slot tapped, and refresh
 * re-applies visibility to every child of the flow area.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.IndexChoiceQuestion;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.util.ListUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

import java.util.ArrayList;
import java.util.List;

public class Q26TapWordLabelFragment extends BaseLessonFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.word_layout)
    WordLayout mWordLayout;
    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;


    /**
     * Set in onCreateView and released in onDestroyView, where it clears the bound view fields.
     */
    Unbinder unbinder;

    private IndexChoiceQuestion model;
    /**
     * Word index of the tapped hidden slot, or -1 while nothing has been tapped.
     */
    private int selectedIndex = -1;
    private LocalizedText displayedAnswer = new LocalizedText();

    /**
     * Adds exactly one child to mPickArea per sentence word, in sentence order, so a child's
     * position matches its word index; the click handler relies on that match. Returns without
     * adding anything when the sentence is null or has no words.
     */
    private void addWordViews(Context context) {
        if (model.Sentence == null || !ListUtil.isNotEmpty(model.Sentence.Words)) {
            return;
        }
        for (int i = 0; i < model.Sentence.Words.size(); i++) {
            Word word = model.Sentence.Words.get(i);
            if (word.IsHidden) {
                LabelButton labelButton = new LabelButton(context);
                labelButton
                        .setType(1)
                        .setLabelState(1)
                        .setWord(model.Word);

                labelButton.setWordLayoutVisible(false);
                labelButton.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                // The tag carries the word index into the listener, because the loop variable i
                // changes each iteration and cannot be captured by the anonymous class.
                labelButton.setTag(i);
                labelButton.mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Taps are ignored while isFragmentStateZero reports true.
                        if(isFragmentStateZero()) {
                            return;
                        }
                        setButtonsEnabled(true);

                        // For sentence words "A", hidden, "C", tapping the middle slot sets
                        // selectedIndex to 1. The loop below then shows the target word only in
                        // child 1 and hides it in every other LabelButton.
                        selectedIndex = (int) labelButton.getTag();
                        for (int j = 0; j < mPickArea.getChildCount(); j++) {
                            View child = mPickArea.getChildAt(j);
                            if (child instanceof LabelButton) {
                                if (j == selectedIndex) {
                                    ((LabelButton) child).setWordLayoutVisible(true);
                                } else {
                                    ((LabelButton) child).setWordLayoutVisible(false);
                                }
                            }
                        }
                    }
                });
                mPickArea.addView(labelButton);
            } else {
                WordLayout wordLayout = new WordLayout(context);
                // Visible words keep a 57dp minimum height with 5dp top and bottom margins and are
                // centred vertically in their line.
                int minHeight = DisplayUtil.dpToPx(57);
                wordLayout.setMinimumHeight(minHeight);
                wordLayout.setContent(word);
                wordLayout.setUnderline(false);
                wordLayout.setDisplayCheck(true);
                wordLayout.setFontSizeChangeFollowingThemeConfig(true);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                wordLayout.setLayoutParams(lp);
                wordLayout.setOutsideContainerMargins(DisplayUtil.dpToPx(0), DisplayUtil.dpToPx(5),
                        DisplayUtil.dpToPx(0), DisplayUtil.dpToPx(5));
                mPickArea.addView(wordLayout);
            }
        }
    }

    /**
     * Throws a ClassCastException when the question model is not an IndexChoiceQuestion; setupView
     * catches it and returns -1 before any view is filled.
     */
    private void setupViews() {
        try {
            model = (IndexChoiceQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();
        // Apply the title's top margin once it has been laid out.
        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the fragment is detached the listener stays registered and tries again on
                // the next layout pass; once attached it removes itself, so the top margin is set
                // only once.
                if (!isAdded()) {
                    return;
                }
                mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.topMargin = getOffsetPx(true);
                mTitle.setLayoutParams(layoutParams);
            }
        });
        // Keeps the scroll content at least one screen tall, minus the header bar.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        displayedAnswer = model.getDisplayedAnswer();

        mTitle.setText(R.string.question_26);

        mWordLayout.setContent(model.Word);
        mWordLayout.setTextSizes(DisplayUtil.spToPx(32), DisplayUtil.spToPx(26));
        addWordViews(getContext());
    }

    /**
     * fromIterable with no scheduler emits synchronously during subscribe, so result is complete
     * when returned. It holds one flag per knowledge point, each with the same checked value from
     * answerStatus, and is empty when there are no knowledge points.
     */
    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus answerStatus) {
        List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint knowledgePoint) throws Exception {
                        TextFlag textFlag = new TextFlag();
                        textFlag.checked = answerStatus.isRight();
                        textFlag.text = knowledgePoint.Id;
                        result.add(textFlag);
                    }

                });
        return result;
    }

    /**
     * Resets the fragment state, checks selectedIndex + 1 against the model, replays the sentence
     * audio and shows the displayed answer as a tip. With no tap checkState receives 0, and a tap
     * on word index 2 passes 3. The tip stays empty when the model has no displayed answer.
     */
    @Override
    protected int getResultStatus() {
        resetFragmentState();
        int state = model.checkState(selectedIndex + 1);
        playFile(model.Sentence.AudioFileName, true, false);
        ContentText tip = new ContentText();
        if (displayedAnswer != null) {
            tip.setPinyin(displayedAnswer.Pinyin);
            tip.setText(displayedAnswer.getChineseContent(getActivity()));
            tip.setTrans(displayedAnswer.Trans);
        }
        setContentText(tip);
        return state;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, R.layout.fragment_q26, container);
        this.unbinder = ButterKnife.bind(this, root);
        setupView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    /**
     * Rebuilds the sentence as the learner sees it. Visible words are appended as they are, the
     * target word's text goes only at the selected hidden index, and hidden words that were not
     * selected add nothing. For words "A", hidden, "C" with selectedIndex 1, this returns "A",
     * then the target word's Txt, then "C".
     */
    @Override
    public String getCurrentAnswer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.Sentence.Words.size(); i++) {
            Word word = model.Sentence.Words.get(i);
            if (word.IsHidden) {
                if (selectedIndex == i) {
                    sb.append(model.Word.Txt);
                }
            } else {
                sb.append(word.Txt);
            }
        }
        return sb.toString();
    }

    /**
     * Refreshes the top word, then each flow-area child according to its type, so text visibility
     * follows the current settings.
     */
    @Override
    public void refresh() {
        super.refresh();
        mWordLayout.refreshVisibility();
        for (int i = 0; i < mPickArea.getChildCount(); i++) {
            View child = mPickArea.getChildAt(i);
            if (child instanceof WordLayout) {
                ((WordLayout) child).refreshVisibility();
            } else if (child instanceof LabelButton) {
                ((LabelButton) child).refreshWordLayout();
            }
        }
    }

    /**
     * Returns -1 without running the base setup when the model has the wrong type; otherwise
     * returns the base class's result.
     */
    @Override
    protected int setupView() {

        try {
            setupViews();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    /**
     * Plays the sentence audio only when a model, a sentence and a non-empty audio file name all
     * exist.
     */
    @Override
    public void onStartAnswer() {
        if (model != null && model.Sentence != null && !TextUtils.isEmpty(model.Sentence.AudioFileName)) {
            playFile(model.Sentence.AudioFileName, true, false);
        }
    }

}
