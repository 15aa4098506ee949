/*
 * Runs a fill-in-the-blank sentence exercise: the learner types the hidden words of a sentence on
 * an in-app keyboard, and a second row of the same words can be shown alongside. initQuestion
 * reads the SentenceKeysQuestion model, collects the hidden word positions, builds the two
 * FlowInputController rows and binds the keyboard to the current input field; it is reached
 * through setupView from onCreateView. getResultStatus grades each typed entry against the word at
 * the matching hidden position, colours the wrong entries, fills mKpResults for createScoreItems
 * and sets the answer panel. refresh rebuilds the rows and the keyboard when the display setting
 * switches between 1 and 0 or 2.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.StyledContent;
import app.content.model.Word;
import app.exercise.question.SentenceKeysQuestion;
import app.model.TextFlag;
import app.model.QuizItem;
import app.config2.AppSettings;
import app.shared.main.event.keyboard.KeyboardPressedEvent;
import app.util.ListUtil;
import app.lesson.wordview.PinyinSpanBuilder;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.FlowInputController;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q47InputFragment extends BaseLessonFragment {
    Unbinder mUnbinder;
    /**
     * Display setting read at construction and after each refresh; refresh compares the current
     * setting against it to decide whether to rebuild.
     */
    int mDisplaySetting;
    /**
     * Keys loaded into the keyboard when the display setting is 1; the pinyin list below is used
     * for any other setting. initQuestion replaces both lists with the model's keys.
     */
    List<String> mCharKeys;
    List<String> mPinyinKeys;
    /**
     * Sentence positions of words whose IsHidden flag is set, in ascending order; the input row is
     * built from them, and getResultStatus maps the i-th typed entry to the i-th position.
     */
    List<Integer> mHiddenIndexes;
    Sentence mSentence;
    /**
     * Answer text built from the sentence by PinyinSpanBuilder.convertLesson and shown in the
     * content panel after grading.
     */
    LocalizedText mDisplayedAnswer;
    SentenceKeysQuestion mModel;

    /**
     * Row holding the editable fields for the hidden words; its listeners enable the buttons, bind
     * the keyboard and move focus.
     */
    FlowInputController mInputWordLayout;
    /**
     * Row built from the same sentence words but without hidden indexes; a click in either row
     * highlights the same index in the other row.
     */
    FlowInputController mDescribeWordLayout;
    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.keyboard)
    CustomKeyboardView mKeyboard;
    @BindView(R.id.keyboard_container)
    LinearLayout mKeyboardContainer;
    @BindView(R.id.input_container)
    FlowLayout mInputContainer;
    @BindView(R.id.describe_container)
    FlowLayout mDescribeContainer;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.gradient_layout)
    View mGradientLayout;

    @BindView(R.id.flow_layout_container)
    LinearLayout mFlowLayoutContainer;

    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.scroll_holder)
    LinearLayout mScrollHolder;

    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    /**
     * Last check result. It starts at 2 (wrong), and once the answer is submitted getResultStatus
     * returns it unchanged.
     */
    private int mSubmitResult = 2;
    /**
     * One TextFlag per graded word, appended by getResultStatus and returned as-is by
     * createScoreItems; a flag is false only for check state 2.
     */
    private List<TextFlag> mKpResults; // 考试数据
    /**
     * Sentence positions whose entries getResultStatus marked red, passed to PinyinSpanBuilder to
     * highlight them in the wrong-answer panel.
     */
    private List<Integer> mWrongIndexes; // 错的单词位置

    /**
     * Every list and text field starts empty, so these fields are non-null before initQuestion
     * replaces them with the model's data.
     */
    public Q47InputFragment() {
        this.mDisplaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        this.mInputWordLayout = null;
        this.mDescribeWordLayout = null;
        this.mCharKeys = new ArrayList<>();
        this.mPinyinKeys = new ArrayList<>();
        this.mHiddenIndexes = new ArrayList<>();
        this.mSentence = new Sentence();
        this.mDisplayedAnswer = new LocalizedText();
        this.mKpResults = new ArrayList<>();
        this.mWrongIndexes = new ArrayList<>();
    }

    /**
     * Builds the second row from all sentence words, with an empty index list where the input row
     * passes mHiddenIndexes. The click listener reads mInputWordLayout only when a word is tapped,
     * so the input row may be built after this one. The fade transition starts before the
     * visibility change so that hiding or showing the container animates; the container is hidden
     * for display setting 1 and shown otherwise.
     */
    private void initDescribeWords() {
        int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        // 单词解说
        this.mDescribeWordLayout = new FlowInputController(getContext(), mSentence.Words, new ArrayList(), 1, 1, false);
        mDescribeWordLayout.setOnWordClickListener(new FlowInputController.OnWordClickListener() {
            @Override
            public void onWordClick(Word word, View v, int index) {
                Q47InputFragment.this.playWordSound(word, v, false);
                mInputWordLayout.setWordBackgroundAt(R.drawable.word_click_pressed, index);
            }
        });
        mDescribeWordLayout.setLayoutOptions(mDescribeContainer, false, false);
        TransitionManager.beginDelayedTransition(this.mFlowLayoutContainer, new Fade());
        if (displaySetting == 1) {
            this.mDescribeContainer.setVisibility(View.GONE);
        } else {
            this.mDescribeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the controller's two integer options from the display setting: 1 and 1 for setting 1,
     * 0 and 0 otherwise. The buttons start disabled and stay disabled until areAllFilled reports
     * every field filled. The first field takes focus at the end, and initKeyboard then binds the
     * keyboard to it through getCurrentEditText.
     */
    private void initInputWords() {
        if (AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() != 1) {
            this.mInputWordLayout = new FlowInputController(getContext(), mSentence.Words, this.mHiddenIndexes, 0, 0, false);
        } else {
            this.mInputWordLayout = new FlowInputController(getContext(), mSentence.Words, this.mHiddenIndexes, 1, 1, false);
        }
        setButtonsEnabled(false);
        this.mInputWordLayout.setLayoutOptions(this.mInputContainer, false, false);
        this.mInputWordLayout.setOnWordClickListener(new FlowInputController.OnWordClickListener() {
            @Override
            public void onWordClick(Word word, View v, int index) {
                Q47InputFragment.this.playWordSound(word, v, true);
                mDescribeWordLayout.setWordBackgroundAt(R.drawable.word_click_pressed, index);
            }
        });
        this.mInputWordLayout.setOnEditViewChangeListener(new FlowInputController.OnEditViewChangeListener() {
            @Override
            public void onInputChanged(EditText editText, int index) {
                dismissTooltips();
                if(mInputWordLayout.areAllFilled()) {
                    setButtonsEnabled(true);
                } else {
                    setButtonsEnabled(false);
                }
            }

            @Override
            public void onEditViewFocused(EditText editText, int index) {
                dismissTooltips();
                // Routes keyboard output to whichever field has just gained focus.
                mKeyboard.bindEditText(editText);
            }

            @Override
            public void onEditViewTapped() {
            }

            @Override
            public void onEditorDone(EditText editText, int index) {
                dismissTooltips();
                // Once isFragmentStateZero holds, the done key no longer moves focus to the next
                // field.
                if(isFragmentStateZero()) {
                    return;
                }
                mInputWordLayout.focusNext();
            }
        });
        this.mInputWordLayout.getCurrentEditText().requestFocus();
        this.mInputWordLayout.setInputGravity(Gravity.CENTER);
        this.mInputWordLayout.setInputTextColor(R.color.color_black_text);
    }

    /**
     * Must run after initInputWords, because it binds the keyboard to the input row's current
     * field. It throws when there is no such field, and both callers catch the exception and only
     * print it. With one hidden word or none the function keys are turned off, and this method
     * never sets the flag back to true. Setting 1 loads the character keys; any other setting
     * loads the pinyin keys.
     */
    private void initKeyboard() throws Exception {
        int displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        dismissTooltips();
        if (this.mHiddenIndexes != null && mHiddenIndexes.size() <= 1) {
            this.mKeyboard.hasFunctionKeys = false;
        }
        if (displaySetting == 1) {
            this.mKeyboard.setCharacterKeyArrays(this.mCharKeys);
        } else {
            this.mKeyboard.setPinyinKeyArrays(this.mPinyinKeys);
        }
        EditText currentEditText = this.mInputWordLayout.getCurrentEditText();
        if (currentEditText != null) {
            this.mKeyboard.bindEditText(currentEditText);
        } else {
            throw new Exception("no edittext found");
        }
    }

    /**
     * Waits for the next layout pass, when the FlowLayout line counts are known, then aligns each
     * row: left when it has more than one line, centred when it has one line or fewer. For
     * example, a row wrapping onto 3 lines gets Gravity.LEFT while a single-line row stays
     * centred. The listener removes itself on the first pass in which the fragment is added; while
     * the fragment is detached the listener stays registered and returns early.
     */
    private void adjustFlowGravity() {
        this.mFlowLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q47InputFragment.this.isAdded()) {
                    return;
                }
                Q47InputFragment.this.mFlowLayoutContainer.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                int inputLineNumber = mInputContainer.getLineNumber();
                int describeLineNumber = mDescribeContainer.getLineNumber();
                LinearLayout.LayoutParams inputLp = (LinearLayout.LayoutParams) mInputContainer.getLayoutParams();
                LinearLayout.LayoutParams describeLp = (LinearLayout.LayoutParams) mDescribeContainer.getLayoutParams();
                if (inputLineNumber > 1) {
                    inputLp.gravity = Gravity.LEFT;
                } else {
                    inputLp.gravity = Gravity.CENTER_HORIZONTAL;
                }
                if (describeLineNumber > 1) {
                    describeLp.gravity = Gravity.LEFT;
                } else {
                    describeLp.gravity = Gravity.CENTER_HORIZONTAL;
                }
                // Setting the params back requests a new layout, which applies the changed
                // gravity.
                mInputContainer.setLayoutParams(inputLp);
                mDescribeContainer.setLayoutParams(describeLp);
            }
        });
    }

    /**
     * Indexes are collected in sentence order. getResultStatus pairs the i-th input with the i-th
     * index, so this order must match getCurrentInput.
     */
    private void collectHiddenIndexes() {
        mHiddenIndexes.clear();
        for (int i = 0; i < this.mSentence.Words.size(); i++) {
            if (this.mSentence.Words.get(i).IsHidden) {
                mHiddenIndexes.add(i);
            }
        }
    }

    /**
     * The order of steps matters. mSentence is set before collectHiddenIndexes and the two row
     * builders, which read mSentence.Words; collectHiddenIndexes runs before initInputWords, which
     * receives mHiddenIndexes; initKeyboard runs last because it binds to the input row's focused
     * field. A model of another type is rethrown as ClassCastException, which setupView turns into
     * -1.
     */
    private void initQuestion() {
        try {
            this.mModel = (SentenceKeysQuestion) this.question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();
        // One-shot listener: after the first layout it sets the title container's top margin to
        // getOffsetPx(true).
        mTitleContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!Q47InputFragment.this.isAdded()) {
                    return;
                }
                Q47InputFragment.this.mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
                lp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });
        this.mCharKeys = this.mModel.getCharKeys();
        this.mPinyinKeys = this.mModel.getPinyinKeys();
        this.mSentence = this.mModel.Sentence;
        this.mDisplayedAnswer = PinyinSpanBuilder.convertLesson(this.mSentence);
        // Scrolling, or tapping the scroll content, closes any open tooltip.
        this.mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                          int oldScrollX, int oldScrollY) {
                dismissTooltips();
            }
        });
        this.mScrollHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTooltips();
            }
        });
        this.mTitle.setText(this.mSentence.Trans);
        collectHiddenIndexes();
        initDescribeWords();
        initInputWords();
        adjustFlowGravity();
        try {
            initKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus checkResult) {
        return this.mKpResults;
    }

    /**
     * Grades only once: while isFragmentStateZero holds, it returns the stored mSubmitResult
     * without checking again. An empty input list returns 2 and updates neither mSubmitResult nor
     * the answer panel. Otherwise each entry is checked with checkState. The overall result is 0
     * when every state is 0, 3 when all states are 0 or 3 and at least one is 3, and 2 when any
     * state has another value.
     */
    @Override
    protected int getResultStatus() {
        /**
         * 1、校验正确性，设计数据
         * 2、传递对应的model
         */
        this.dismissTooltips();
        if(isFragmentStateZero()) {
            return mSubmitResult;
        }
        resetFragmentState();
        List<String> currentInput = this.mInputWordLayout.getCurrentInput();
        if (!ListUtil.isNotEmpty(currentInput)) {
            return 2;
        }
        int result = 0;
        boolean hasMinorMistake = false;
        for (int i = 0; i < currentInput.size(); i = i + 1) {
            String input = currentInput.get(i);
            // Entry i belongs to the i-th hidden position, so the input list must not be longer
            // than mHiddenIndexes.
            int index = this.mHiddenIndexes.get(i);
            Word word = this.mModel.getSentence().Words.get(index);
            int state = this.mModel.checkState(new QuizItem(word, input), getContext());
            // Only state 2 yields a false score flag. Example: states 0, 3, 1 give the flags true,
            // true, true, the third entry turns red and the result is 2; states 0, 3, 0 give the
            // result 3.
            if (state == 2) {
                this.mKpResults.add(new TextFlag(word.Id, false));
            } else {
                this.mKpResults.add(new TextFlag(word.Id, true));
            }
            if (state != 0 && state != 3) {
                this.mInputWordLayout.setTextColorAt(index, getResources().getColor(R.color.color_red));
                this.mInputWordLayout.setUnderlineColorAt(index, getResources().getColor(R.color.color_red));
                this.mWrongIndexes.add(index);
                result = 2;
            }
            // hasMinorMistake only decides between 0 and 3; it has no effect once result is 2.
            if (!hasMinorMistake && state == 3) {
                hasMinorMistake = true;
            }
        }
        if (result == 0 && hasMinorMistake) {
            result = 3;
        }
        mSubmitResult = result;
        // A result of 2 shows the answer with the entries in mWrongIndexes highlighted in both the
        // pinyin and the text; results 0 and 3 show the plain answer.
        if (result == 2) {
            StyledContent styledInfo = new StyledContent();
            styledInfo.setPinyin(this.mDisplayedAnswer.Pinyin);
            styledInfo.setText(this.mDisplayedAnswer.getChineseContent(getActivity()));
            styledInfo.setTrans(this.mDisplayedAnswer.Trans);
            styledInfo.setStyledSpannablePinyin(PinyinSpanBuilder.buildHighlightedPinyin(this.mModel.Sentence, this.mWrongIndexes));
            styledInfo.setStyledSpannableTxt(PinyinSpanBuilder.buildHighlightedText(this.mModel.Sentence, this.mWrongIndexes));
            setContentText(styledInfo);
        } else {
            ContentText info = new ContentText();
            LocalizedText answer = this.mDisplayedAnswer;
            if (answer != null) {
                info.setPinyin(answer.Pinyin);
                info.setText(this.mDisplayedAnswer.getChineseContent(getActivity()));
                info.setTrans(this.mDisplayedAnswer.Trans);
            }
            setContentText(info);
        }
        this.mInputWordLayout.hideCursors();
        return mSubmitResult;
    }

    @Override
    public String getCurrentAnswer() {
        return super.getCurrentAnswer();
    }

    /**
     * Does nothing once isFragmentStateZero holds. Otherwise it rebuilds both rows, their
     * alignment and the keyboard only when the setting moves between 1 and 0 or 2. For example, 2
     * to 0 or 1 to 1 only stores the new value, while 0 to 1 or 1 to 2 rebuilds. A value outside
     * 0, 1 and 2, on either side, never triggers a rebuild.
     */
    @Override
    public void refresh() {
        dismissTooltips();
        if(isFragmentStateZero()) {
            return;
        }
        super.refresh();
        int newSetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        if(!((newSetting == 1 && (this.mDisplaySetting == 2 || this.mDisplaySetting == 0)) || (this.mDisplaySetting == 1 && (newSetting == 2 || newSetting == 0)))) {
            this.mDisplaySetting = newSetting;
            return;
        }
        initInputWords();
        initDescribeWords();
        adjustFlowGravity();
        try {
            initKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mDisplaySetting = newSetting;
    }

    /**
     * Returns -1 when question setup throws, including when the model is not a SentenceKeysQuestion.
     */
    @Override
    protected int setupView() {
        try {
            initQuestion();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    /**
     * Plays the sentence audio only when the model, its sentence and a non-empty AudioFileName are
     * all present, so it does nothing when setup failed before mModel was assigned.
     */
    @Override
    public void onStartAnswer() { // play sentence audio
        if (this.mModel != null && this.mModel.getSentence() != null && !TextUtils.isEmpty(this.mModel.getSentence().AudioFileName)) {
            playFile(this.mModel.getSentence().AudioFileName, true, false);
        }
    }

    /**
     * Views are bound before setupView because initQuestion reads the bound containers.
     * setupView's return value is ignored here, so the inflated view is returned even when setup
     * fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, R.layout.fragment_q47, container);
        this.mUnbinder = ButterKnife.bind(this, rootView);
        setupView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base class has torn down the view.
        this.mUnbinder.unbind();
    }

    /**
     * Events are delivered only between onStart and onStop, which unregisters, so every register
     * call is paired with an unregister call.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a tooltip is dismissed, every word in both rows gets the default background again,
     * which removes the pressed highlight set by word clicks; each row is null-checked because a
     * failed setup may not have built it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolTipRemoveEvent(ToolTipRelativeLayout.DismissEvent ev) {
        if (mInputWordLayout != null) {
            this.mInputWordLayout.setWordBackground(R.drawable.word_click_default);
        }
        if(mDescribeWordLayout != null) {
            this.mDescribeWordLayout.setWordBackground(R.drawable.word_click_default);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomKeyboardPressedEvent(KeyboardPressedEvent event) {
        // Key code 1 from the custom keyboard removes focus from the current input field.
        if(event.code == 1) {
            mInputWordLayout.getCurrentEditText().clearFocus();
        }
    }

}
