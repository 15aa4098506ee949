/*
 * Shows the words of a sentence as tappable labels and lets the learner mark at most one of them
 * for deletion. The answer is built from the labels left unmarked. setupViews casts the question
 * model, keeps only words of type 0 and fills the pick area with labels. The click listener flips
 * each label's state bits and turns the answer buttons on or off. getResultStatus joins the
 * remaining words and asks the model to check them. It then plays the answer sentence's audio and
 * shows the model's displayed answer as the reference text.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.exercise.question.TextAnswerQuestion;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.util.ListUtil;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.LabelButton;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class Q40DeleteLabelFragment extends BaseLessonFragment {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.main)
    LinearLayout mMain;
    Unbinder unbinder;
    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;

    /**
     * Set only by setupViews, so it stays null if the cast fails; onStartAnswer checks for that
     * null before using it.
     */
    private TextAnswerQuestion model;
    /**
     * Replaced by the model's displayed answer on every call to getResultStatus, after the model
     * has checked the answer.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    /**
     * Throws ClassCastException when question.Model is not a TextAnswerQuestion; setupView catches
     * it and returns -1.
     */
    private void setupViews() {
        try {
            this.model = (TextAnswerQuestion) question.Model;
        } catch (ClassCastException e1) {
            e1.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();
        this.mTitle.setText(this.getContext().getResources().getString(R.string.question_40));

        // only words of type 0 are offered as labels
        List<Word> words = new ArrayList<Word>();
        // No scheduler is set, so this runs synchronously and words is complete before
        // addLabelButtons reads it.
        Observable.fromIterable(this.model.Sentence.Words).filter(new Predicate<Word>() {
            @Override
            public boolean test(Word word) throws Exception {
                return word.Type == 0;
            }
        }).subscribe(new Consumer<Word>() {
            @Override
            public void accept(Word word) throws Exception {
                words.add(word);
            }
        });
        this.addLabelButtons(words, this.mPickArea);

        // The listener removes itself on the first layout, so the top margin from
        // getOffsetPx(true) is applied once. If the fragment is no longer added at that point, it
        // returns early and stays registered.
        this.mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q40DeleteLabelFragment.this.isAdded()) {
                    return;
                }
                Q40DeleteLabelFragment.this.mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) Q40DeleteLabelFragment.this.mTitle.getLayoutParams();
                params.topMargin = Q40DeleteLabelFragment.this.getOffsetPx(true);
                Q40DeleteLabelFragment.this.mTitle.setLayoutParams(params);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.createView(inflater, R.layout.fragment_q40, container);
        // Binding must come before setupView because setupViews writes to the bound title and pick
        // area.
        this.unbinder = ButterKnife.bind(this, view);
        this.setupView();
        return view;
    }

    @Override
    protected int setupView() {
        try {
            this.setupViews();
        } catch (ClassCastException e1) {
            e1.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, every LabelButton in the pick area re-lays out its word.
        int count = this.mPickArea.getChildCount();
        for (int i = 0; i < count; i++) {
            View inner = this.mPickArea.getChildAt(i);
            if (inner instanceof LabelButton) {
                ((LabelButton) inner).refreshWordLayout();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding class throws IllegalStateException on a second unbind, so this must run once
        // per bind.
        this.unbinder.unbind();
    }

    /**
     * Plays the audio of the answer sentence at mCurrectIndex. It returns silently when the model,
     * the answer list, the sentence or its file name is missing, or the index is out of range. For
     * example, index 2 with two answers plays nothing.
     */
    @Override
    public void onStartAnswer() {
        if (this.model == null) {
            return;
        }
        if (this.model.mCurrectIndex == -1) {
            return;
        }
        if (!ListUtil.isNotEmpty(this.model.Answers)) {
            return;
        }
        int index = this.model.mCurrectIndex;
        if (index < 0 || index >= this.model.Answers.size()) {
            return;
        }
        Sentence sentence = this.model.Answers.get(index);
        if (sentence == null || TextUtils.isEmpty(sentence.AudioFileName)) {
            return;
        }
        playFile(sentence.AudioFileName, true, false);
    }

    /**
     * The listener sits on each label's mContainer, so the clicked view's parent is the
     * LabelButton. Tapping the marked label (bit 4) restores state 1 and disables the buttons.
     * Tapping an unmarked label (bit 1) first resets every label through clearSelection, then
     * marks this one, so at most one label is marked at a time. Clicks are ignored while
     * isFragmentStateZero is true.
     */
    private View.OnClickListener labelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Q40DeleteLabelFragment.this.isFragmentStateZero()) return;
            View root = (View) v.getParent();
            if (root instanceof LabelButton) {
                LabelButton parent = (LabelButton) root;
                int labelState = parent.getLabelState();
                // state 4 marks the label chosen for deletion, state 1 is the normal state
                if ((labelState & 4) > 0) {
                    parent.setLabelState(1);
                    Q40DeleteLabelFragment.this.setButtonsEnabled(false);
                } else if ((labelState & 1) > 0) {
                    Q40DeleteLabelFragment.this.clearSelection();
                    parent.setLabelState(4);
                    Q40DeleteLabelFragment.this.setButtonsEnabled(true);
                }
            }
        }
    };

    private void addLabelButtons(List<Word> words, final ViewGroup layout) {
        // Subscribing on the Android main-thread scheduler posts the emissions, so labels can be
        // added after setupViews returns. Each word is skipped if the fragment is no longer added
        // by then; null words are dropped.
        Observable.fromIterable(words)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        return word != null;
                    }
                })
                .subscribe(new Consumer<Word>() {
                    @Override
                    public void accept(Word word) throws Exception {
                        if (!Q40DeleteLabelFragment.this.isAdded()) return;

                        LabelButton mLabelButton = new LabelButton(Q40DeleteLabelFragment.this.getContext());
                        // Every label starts unmarked (state 1) and carries its Word as the tag of
                        // both the button and its clickable container.
                        mLabelButton.setType(1)
                                .setLabelState(1)
                                .setWord(word);

                        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lparam.topMargin = DisplayUtil.dpToPx(15.0F);
                        mLabelButton.setWordLayoutMarginBotton(2);
                        mLabelButton.setLayoutParams(lparam);
                        mLabelButton.setTag(word);
                        mLabelButton.mContainer.setTag(word);
                        mLabelButton.mContainer.setOnClickListener(Q40DeleteLabelFragment.this.labelClickListener);

                        layout.addView(mLabelButton);
                    }
                });
    }

    /**
     * Puts every label in the pick area back to state 1; the click listener calls it before
     * marking a new label.
     */
    public void clearSelection() {
        int count = this.mPickArea.getChildCount();
        for (int i = 0; i < count; i++) {
            View inner = this.mPickArea.getChildAt(i);
            if (inner instanceof LabelButton) {
                ((LabelButton) inner).setLabelState(1);
            }
        }
    }

    /**
     * Walks the labels in layout order and keeps the hanzi text of each label without bit 4, then
     * joins them through TextMatcher.joinWithUnderscore. For example, labels A, B and C with B
     * marked give the joined form of [A, C].
     */
    private String getAnswerWithDashConnector() {
        List<String> result = new ArrayList<>();
        int count = this.mPickArea.getChildCount();
        for (int i = 0; i < count; i++) {
            View inner = this.mPickArea.getChildAt(i);
            if (inner instanceof LabelButton) {
                LabelButton tmp = (LabelButton) inner;
                // labels chosen for deletion are left out of the answer
                if ((tmp.getLabelState() & 4) <= 0) {
                    result.add(WordTextHelper.getHanziText(tmp.getWord()));
                }
            }
        }
        return TextMatcher.joinWithUnderscore(result);
    }

    /**
     * Order matters: the fragment state is reset, then the answer is built and checked. The
     * displayed answer is read only after checkState, then the audio plays. If the displayed
     * answer is null, an empty ContentText is shown.
     */
    @Override
    protected int getResultStatus() {
        this.resetFragmentState();
        String answer = this.getAnswerWithDashConnector();
        int result = this.model.checkState(answer);
        this.displayedAnswer = this.model.getDisplayedAnswer();
        this.onStartAnswer();
        ContentText cText = new ContentText();
        LocalizedText word = this.displayedAnswer;
        if (word != null) {
            cText.setPinyin(word.Pinyin);
            cText.setText(word.getChineseContent(this.getActivity()));
            cText.setTrans(word.Trans);
        }
        this.setContentText(cText);
        return result;
    }

    @Override
    public String getCurrentAnswer() {
        return this.getAnswerWithDashConnector();
    }

    /**
     * Produces one TextFlag per knowledge point, all checked with the same answer.isRight(); no
     * knowledge points gives an empty list.
     */
    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus answer) {
        List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(this.question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint kp) throws Exception {
                TextFlag tf = new TextFlag();
                tf.checked = answer.isRight();
                tf.text = kp.Id;
                result.add(tf);
            }
        });

        return result;
    }

}
