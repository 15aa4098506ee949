/*
 * Runs a label-input sentence exercise. The sentence's hidden words become empty blanks in an
 * answer area, and the option words become shuffled buttons in a pick area. Tapping a pick button
 * moves its word into the first blank, and tapping a filled blank sends the word back; the
 * listener and animation classes in this package handle both and read this fragment's views,
 * answerMinHeight and state. The answer is read back from the answer area as one joined string.
 * getResultStatus checks that string against the question and highlights wrong blanks when the
 * check returns 2.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.StyledContent;
import app.content.model.ContentText;
import app.content.model.Word;
import app.exercise.question.SentenceAnswerQuestion;
import app.model.TextFlag;
import app.util.DisplayUtil;
import app.util.MathUtils;
import app.lesson.wordview.PinyinSpanBuilder;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordListBuilder;
import app.lesson.wordview.WordLayoutFactory;
import app.lesson.wordview.WordTextHelper;
import app.config2.AppSettings;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * question type #50
 * 标签输入框题型
 * Label input
 */
public class Q50LabelInputFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener {
    Unbinder unbinder;

    /**
     * Set by casting the base question's model in initViews; it stays null when that cast fails.
     */
    private SentenceAnswerQuestion question;
    /**
     * Filled in initViews and read by getResultStatus to build the shown answer content.
     */
    private LocalizedText displayedAnswer;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;

    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;

    @BindView(R.id.answer_area)
    PowerFlowLayout mAnswerArea;

    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;

    @BindView(R.id.main_container)
    ToolTipRelativeLayout mMainContainer;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;

    /**
     * A single listener shared by every pick button; it finds the pressed button again through its
     * Word tag.
     */
    private View.OnClickListener pickClickListener = new PickButtonClickListener(this);

    /**
     * Minimum height for blank containers. It is 57 dp at start and on each refreshLayout, and
     * alignLabelHeights raises it to a taller pick label's height. RemoveAnimationListener puts it
     * back onto a blank when that blank is emptied.
     */
    int answerMinHeight = DisplayUtil.dpToPx(57);


    /**
     * Adds one view per sentence word, so while every word has type 0 or 1, each child's index
     * equals its word's index in Sentence.Words. Type 1 words become layouts of layout type 2 with
     * no click config. Hidden type 0 words become empty blanks, and shown type 0 words become
     * clickable layouts that report to onWordClick.
     */
    private void fillAnswerArea() {
        Context mContext = getContext();
        for (int i = 0; i < question.Sentence.Words.size(); i++) {
            Word w = question.Sentence.Words.get(i);
            if (w.Type == 1) {
                WordLayout wl = WordLayoutFactory.createClickableWordLayout(mContext, w, true, AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting(), !isShortcut(), null);
                wl.setLayoutType(2);
                wl.setMinimumHeight(DisplayUtil.dpToPx(63));
                FrameLayout.LayoutParams flpw = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                flpw.gravity = Gravity.CENTER_VERTICAL;
                wl.setLayoutParams(flpw);
                mAnswerArea.addView(wl);
            } else if (w.Type == 0) {
                if (w.IsHidden) {
                    LabelButton lb = new LabelButton(mContext);
                    // Type 2 marks an empty blank; getFirstBlankLabelButtonIndex and
                    // isAnswerFilled look for this mark.
                    lb.setType(2).setLabelState(25);
                    ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    mlp.topMargin = DisplayUtil.dpToPx(15);
                    lb.setLayoutParams(mlp);
                    lb.setWordLayoutMarginBotton(0);
                    lb.setWordLayoutPaddingBottom(0);

                    lb.setOnClickListener(new AnswerRemoveClickListener(this, lb, mContext));
                    // The first tag is the word index; PickButtonClickListener replaces it with
                    // the Word when the blank is filled.
                    lb.setTag(i);
                    mAnswerArea.addView(lb);
                } else {
                    WordListBuilder.WordClickConfig wcc = new WordListBuilder.WordClickConfig();
                    wcc.wordClickListener = this;
                    RelativeLayout wl = WordLayoutFactory.createClickableWordLayout(mContext, w, true, AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting(), !isShortcut(), wcc);
                    wl.setMinimumHeight(DisplayUtil.dpToPx(63));
                    FrameLayout.LayoutParams flpw = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    flpw.gravity = Gravity.CENTER_VERTICAL;
                    wl.setLayoutParams(flpw);
                    mAnswerArea.addView(wl);
                }

            }
        }
    }

    private void fillPickArea() {
        List<Word> words = question.getOptions();
        // The list is shuffled in place with a seed taken from the current time, so the option
        // order can vary between showings.
        Collections.shuffle(words, MathUtils.getRandomSeedByCurTs());

        for (int i = 0; i < words.size(); i++) {
            Word w = words.get(i);
            LabelButton lb = new LabelButton(getContext());
            lb.setType(1).setLabelState(1).setWord(w);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.topMargin = DisplayUtil.dpToPx(6);
            lb.setLayoutParams(rlp);
            // Both the button and its inner container are tagged with the Word. This lets
            // mPickArea.findViewWithTag find the button by word, which both click listeners and
            // RemoveAnimationListener do.
            lb.setTag(lb.getWord());
            lb.mContainer.setTag(lb.getWord());
            lb.setOnClickListener(pickClickListener);
            mPickArea.addView(lb);
        }
    }

    /**
     * Calculate the max height and unify the label heights
     */
    private void alignLabelHeights() {
        // At least one option is needed, because the first pick label is the height reference.
        View labelRef = mPickArea.getChildAt(0);
        ViewTreeObserver vto = labelRef.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isViewReady()) {
                    return;
                }
                // The listener unregisters on its first ready layout, so each call adjusts heights
                // once; refreshLayout calls it again on every resume.
                labelRef.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int labelHeight = labelRef.getMeasuredHeight();
                for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
                    View answers = mAnswerArea.getChildAt(i);
                    if (answers != null) {
                        if (answers instanceof LabelButton) {
                            LabelButton lb = (LabelButton) answers;
                            lb.mContainer.getMinimumHeight();
                            // A blank's minimum is only ever raised here. For example, a 180 px
                            // label against a 171 px minimum (57 dp at 3x density) sets both
                            // answerMinHeight and the blank to 180.
                            if (labelHeight > lb.mContainer.getMinimumHeight()) {
                                answerMinHeight = labelHeight;
                                lb.mContainer.setMinimumHeight(answerMinHeight);
                            }

                        } else if (answers instanceof WordLayout) {
                            // Word layouts take the label height plus 6 dp as their minimum.
                            answers.setMinimumHeight(DisplayUtil.dpToPx(6) + labelHeight);
                        }
                    }
                }
            }
        });
    }

    /**
     * Colors red each blank whose word differs from the sentence word at the same index, and
     * returns those indexes for the highlighted answer. Only LabelButton children are checked, so
     * fixed words never count as wrong.
     */
    private List<Integer> collectWrongBlankIndexes() {
        List<Integer> wrongIndexes = new ArrayList<>();
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answers = mAnswerArea.getChildAt(i);
            if (answers instanceof LabelButton) {
                LabelButton lb = (LabelButton) answers;
                if (!lb.getWord().equals(question.Sentence.Words.get(i))) {
                    wrongIndexes.add(i);
                    lb.setWordLayoutColor(R.color.color_red);
                }
            }
        }
        return wrongIndexes;
    }

    private void initViews() {
        try {
            // A wrong model type is rethrown with a message. setupView catches it and returns -1.
            question = (SentenceAnswerQuestion) super.question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        initBaseViews();
        // The title's top margin is set after its first ready layout, using getOffsetPx(true).
        ViewTreeObserver vto = mTitleContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isViewReady()) {
                    return;
                }
                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                llp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(llp);
            }
        });

        // The scroll view is at least the screen height minus the header bar.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        // Any scroll, or a tap on the scroll holder, dismisses open tooltips.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissTooltips();
            }
        });
        mScrollHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTooltips();
            }
        });
        mTitle.setText(question.Sentence.Trans);
        displayedAnswer = question.getDisplayedAnswer();

        // do init
        fillPickArea();
        fillAnswerArea();

        // Both areas must be filled first, because this reads pick child 0 and walks the answer
        // area.
        alignLabelHeights();
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus answer) {
        List<TextFlag> results = new ArrayList<>();

        // With no scheduler, the subscription runs synchronously, so results is complete before it
        // is returned. Each knowledge point gets one TextFlag carrying its Id, and all of them
        // share answer.isRight().
        Observable.fromIterable(super.question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag tf = new TextFlag();
                tf.checked = answer.isRight();
                tf.text = knowledgePoint.Id;
                results.add(tf);
            }
        });
        return results;
    }

    @Override
    protected int getResultStatus() {
        resetFragmentState();
        // The check uses the same joined string that getCurrentAnswer returns.
        int answerState = question.checkState(getAnswerWithDashConnector());

        // State 2 takes the highlighted path, where the wrong blanks are marked red and their
        // indexes shape the styled pinyin and text. Any other state shows the plain displayed
        // answer, or empty content when displayedAnswer is null.
        if (answerState == 2) {
            List<Integer> wrongIndexes = collectWrongBlankIndexes();
            StyledContent answerContent = new StyledContent();
            answerContent.setPinyin(displayedAnswer.Pinyin);
            answerContent.setText(displayedAnswer.getChineseContent(getActivity()));
            answerContent.setTrans(displayedAnswer.Trans);
            answerContent.setStyledSpannablePinyin(PinyinSpanBuilder.buildHighlightedPinyin(question.Sentence, wrongIndexes));
            answerContent.setStyledSpannableTxt(PinyinSpanBuilder.buildHighlightedText(question.Sentence, wrongIndexes));
            setContentText(answerContent);
        } else {
            ContentText answerContent = new ContentText();
            if (displayedAnswer != null) {
                answerContent.setPinyin(displayedAnswer.Pinyin);
                answerContent.setText(displayedAnswer.getChineseContent(getActivity()));
                answerContent.setTrans(displayedAnswer.Trans);
            }
            setContentText(answerContent);
        }
        return answerState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, R.layout.fragment_q50, container);
        unbinder = ButterKnife.bind(this, root);
        // setupView runs after binding, because initViews reads the bound views.
        setupView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are released after the base class has torn down its view.
        unbinder.unbind();
    }


    /**
     * Builds the answer from the answer area in child order. In display mode 0, each blank adds
     * its word's separated pinyin and each shown word adds its pinyin content; in other modes,
     * hanzi text is used. Layouts of layout type 2 add nothing. For example, shown A, blank B, a
     * type 1 word and shown C give [A, B, C], which TextMatcher.joinWithUnderscore joins.
     */
    public String getAnswerWithDashConnector() {
        List<String> answers = new ArrayList<>();
        int displayMode = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answerView = mAnswerArea.getChildAt(i);
            if (displayMode != 0) {
                if (answerView instanceof LabelButton) {
                    answers.add(WordTextHelper.getHanziText(((LabelButton) answerView).getWord()));
                } else if (answerView instanceof WordLayout) {
                    WordLayout wl = (WordLayout) answerView;
                    if (wl.getLayoutType() != 2) {
                        answers.add(wl.getHanziContent());
                    }
                }
            } else {
                if (answerView instanceof LabelButton) {
                    answers.add(((LabelButton) answerView).getWord().getSepPinyin());
                } else if (answerView instanceof WordLayout) {
                    WordLayout wl = (WordLayout) answerView;
                    if (wl.getLayoutType() != 2) {
                        answers.add(wl.getPinyinContent());
                    }
                }
            }
        }
        return TextMatcher.joinWithUnderscore(answers);
    }

    @Override
    public String getCurrentAnswer() {
        return getAnswerWithDashConnector();
    }

    /**
     * Returns the index of the first LabelButton still of type 2, or -1 when all blanks are filled
     * or there are none; PickButtonClickListener fills the slot at that index.
     */
    public synchronized int getFirstBlankLabelButtonIndex() {
        int idx = -1;
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answerView = mAnswerArea.getChildAt(i);
            if (answerView instanceof LabelButton) {
                LabelButton lb = (LabelButton) answerView;
                if (lb.getType() == 2) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * True when no LabelButton is of type 2, which includes an answer area with no blanks at all.
     */
    public boolean isAnswerFilled() {
        boolean filled = true;
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answerView = mAnswerArea.getChildAt(i);
            if (answerView instanceof LabelButton) {
                LabelButton lb = (LabelButton) answerView;
                if (lb.getType() == 2) {
                    filled = false;
                    break;
                }
            }
        }
        return filled;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout();
    }

    public void refreshLayout() {
        // Resetting to 57 dp lets a shorter label height take effect; alignLabelHeights then
        // raises it again on the next ready layout.
        answerMinHeight = DisplayUtil.dpToPx(57);
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answerView = mAnswerArea.getChildAt(i);
            if (answerView != null && answerView instanceof LabelButton) {
                LabelButton lb = (LabelButton) answerView;
                lb.mContainer.setMinimumHeight(answerMinHeight);
            }
        }
        alignLabelHeights();

        for (int i = 0; i < mPickArea.getChildCount(); i++) {
            // The cast holds because fillPickArea adds only LabelButtons to the pick area.
            LabelButton lb = (LabelButton) mPickArea.getChildAt(i);
            lb.refreshWordLayout();
        }

        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            View answerView = mAnswerArea.getChildAt(i);
            if (answerView != null && answerView instanceof LabelButton) {
                LabelButton lb = (LabelButton) answerView;
                lb.refreshWordLayout();
            } else if (answerView instanceof WordLayout) {
                WordLayout wl = (WordLayout) answerView;
                // Layouts of layout type 2 are refilled from the word at the same index, which
                // relies on the index match set up by fillAnswerArea.
                if (wl.getLayoutType() == 2) {
                    wl.setContent(question.Sentence.Words.get(i));
                }
                wl.refreshVisibility();
            }
        }
    }

    @Override
    public void onWordClick(Word w, View clickView, FinishCallback callback) {
        // The callback is finished first, so it completes even when the fragment state is zero and
        // the word is not played.
        if (callback != null) {
            callback.onFinish();
        }
        if (isFragmentStateZero()) {
            return;
        }
        playWord(w, clickView);
    }


    @Override
    protected int setupView() {
        // Returns -1 without calling super.setupView when the model is not a
        // SentenceAnswerQuestion.
        try {
            initViews();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public void onStartAnswer() {
        // The sentence audio plays only when the question, its sentence and a non-empty audio file
        // name are all present.
        if (question != null && question.Sentence != null
                && !TextUtils.isEmpty(question.Sentence.AudioFileName)) {
            playFile(question.Sentence.AudioFileName, true, false);
        }
    }
}
