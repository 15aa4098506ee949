/*
 * Presents a word-typing question: the learner sees the translation and types the word, either
 * with the system soft keyboard or with an in-app keyboard whose keys are the question's character
 * or pinyin segments. onCreateView binds the views and calls setupView, which casts the model to
 * WordSegmentQuestion, reads the keyboard and display settings and wires the edit field; refresh
 * later re-reads those settings to swap the keyboard and key set. getResultStatus locks the input,
 * shows the correct answer, plays the word audio and checks the typed text once, caching the
 * result. Delayed keyboard actions live in delayedCallbacks, which onDestroyView clears before the
 * views are unbound.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.WordSegmentQuestion;
import app.model.AnswerInfo;
import app.model.TextFlag;
import app.util.StringUtil;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.KeyboardlessEditText;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Q101InputFragment extends BaseLessonFragment {
    private InputMethodManager inputMethodManager;
    /**
     * Stays -1 until the first real check in getResultStatus stores the model's result.
     */
    private int lastResult = -1;
    private WordSegmentQuestion question;
    private LocalizedText displayedAnswer = new LocalizedText();

    /// 显示方式
    private int displaySetting = 2;
    private List<String> characterSegments = new ArrayList<>();
    private List<String> pinyinSegments = new ArrayList<>();

    /**
     * true means the system soft keyboard is used and the custom keyboard is hidden; false shows
     * the custom keyboard with segment keys.
     */
    private boolean typingKeyboardKind = false;

    /**
     * Holds the 200 ms delayed keyboard actions so that onDestroyView can dispose of any that have
     * not yet fired.
     */
    private final CompositeDisposable delayedCallbacks = new CompositeDisposable();

    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.keyboard)
    CustomKeyboardView mKeyboard;
    @BindView(R.id.answer_area)
    KeyboardlessEditText mAnswerArea;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.input_container)
    RelativeLayout mInputContainer;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.disable_mask)
    View mDisableMask;

    Unbinder unbinder;

    private void clearAnswerText() {
        mAnswerArea.setText("");
        setButtonsEnabled(false);
    }


    /**
     * The InputMethodManager is fetched lazily and shared with showSoftKeyboard; when the fragment
     * has no activity, nothing happens.
     */
    private void hideSoftInput() {
        if (getActivity() != null) {
            if (this.inputMethodManager == null) {
                this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            this.inputMethodManager.hideSoftInputFromWindow(this.mAnswerArea.getWindowToken(), 0);
        }
    }

    private void updateKeyboardVisibility() {
        if (typingKeyboardKind) {
            mKeyboard.setVisibility(View.GONE);
        } else {
            mKeyboard.setVisibility(View.VISIBLE);
            hideKeyboard();
            loadKeyboardKeys();
        }
    }

    /**
     * A display setting of 1 loads character segment keys, and any other value, such as 0 or 2,
     * loads pinyin keys.
     */
    private void loadKeyboardKeys() {
        this.mKeyboard.hasFunctionKeys = false;
        if (this.displaySetting == 1) {
            this.mKeyboard.setCharacterKeyArrays(this.characterSegments);
        } else {
            this.mKeyboard.setPinyinKeyArrays(this.pinyinSegments);
        }
    }

    /**
     * A model that is not a WordSegmentQuestion raises ClassCastException, which setupView catches
     * to return -1 without running the base setup.
     */
    private void setupAnswerArea() {
        initBaseViews();
        try {
            this.question = (WordSegmentQuestion) super.question.Model;
        } catch (ClassCastException exception) {
            exception.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        // Stays registered until the isAdded() check passes, then sets the title margin once and
        // removes itself.
        this.mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Q101InputFragment.this.isAdded()) {
                    Q101InputFragment.this.mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Q101InputFragment.this.mTitleContainer.getLayoutParams();
                    params.topMargin = Q101InputFragment.this.getOffsetPx(true);
                    Q101InputFragment.this.mTitleContainer.setLayoutParams(params);
                }
            }
        });
        // These settings and segments must be read before updateKeyboardVisibility at the end,
        // because loading the keys depends on them.
        this.typingKeyboardKind = AppSettings.getInstance(BaseApplication.getContext()).getTypingKeyboardKind();
        this.displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        this.characterSegments = this.question.getCharacterSegments();
        this.pinyinSegments = this.question.getPinYinSegments();
        this.displayedAnswer = this.question.getDisplayedAnswer();
        this.mAnswerArea.setCursorVisible(true);
        this.mKeyboard.bindEditText(this.mAnswerArea);
        this.mAnswerArea.setClickable(true);
        this.mAnswerArea.setFocusable(true);
        // The edit field may open the system keyboard only in system keyboard mode; otherwise
        // input comes through the bound custom keyboard.
        this.mAnswerArea.setAllowShowKeyboard(this.typingKeyboardKind);
        this.mAnswerArea.requestFocus();
        this.mTitle.setText(this.question.Word.Trans);
        this.mAnswerArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All whitespace is stripped before the length check, so input such as "  " still
                // leaves the buttons disabled.
                String answer = StringUtil.removeWhitespace(s.toString());
                if (answer.length() == 0) {
                    Q101InputFragment.this.setButtonsEnabled(false);
                } else {
                    Q101InputFragment.this.setButtonsEnabled(true);
                }

            }
        });
        this.updateKeyboardVisibility();
    }

    /**
     * Returns true only when exactly one of the current and given settings equals 1, meaning input
     * moves between characters and pinyin. For example, current 2 and given 1 gives true, while
     * current 0 and given 2 gives false.
     */
    private boolean matchesDisplaySetting(int givenDisplaySetting) {
        if (this.displaySetting == 1) {
            if (givenDisplaySetting == 1) {
                return false;
            }
            return true;
        }
        if (givenDisplaySetting == 1)
            return true;
        return false;
    }


    private void showSoftKeyboard() {
        this.mAnswerArea.setFocusable(true);
        this.mAnswerArea.setFocusableInTouchMode(true);
        this.mAnswerArea.requestFocus();
        if (getActivity() != null) {
            if (this.inputMethodManager == null) {
                this.inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            this.inputMethodManager.showSoftInput(this.mAnswerArea, 0);
        }
    }

    /**
     * Acts only when the requested kind differs from the current one. Going to the custom keyboard
     * hides the system one, loads the keys and shows the keyboard view 200 ms later on the main
     * thread.
     */
    private void switchKeyboardKind(boolean useSystemKeyboard) {
        if (this.typingKeyboardKind ^ useSystemKeyboard) {
            this.typingKeyboardKind = useSystemKeyboard;
            this.mAnswerArea.setAllowShowKeyboard(this.typingKeyboardKind);
            if (this.typingKeyboardKind) {
                this.mKeyboard.setVisibility(View.GONE);
                showSoftKeyboard();
            } else {
                hideKeyboard();
                loadKeyboardKeys();
                this.delayedCallbacks.add((Observable.just(1))
                        .delay(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer param1Integer) throws Exception {
                                Q101InputFragment.this.mKeyboard.setVisibility(View.VISIBLE);
                            }
                        }));
            }
        }
    }

    /**
     * 知识点反馈
     */
    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus answerStatus) {
        // fromIterable is subscribed without a scheduler, so every item is handled before return.
        // Each knowledge point gets one flag carrying the same right or wrong value.
        final List<TextFlag> result = new ArrayList<>();
        // 循环知识点数据
        Observable.fromIterable(super.question.getKp())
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

    @Override
    protected int getResultStatus() {
        // When isFragmentStateZero is true, the cached result is returned with no new check,
        // feedback or audio.
        if (isFragmentStateZero()) {
            return this.lastResult;
        }
        resetFragmentState();

        // The mask covers the input, and its click handler does nothing, so the answer cannot be
        // changed after checking.
        this.mDisableMask.setVisibility(View.VISIBLE);
        this.mAnswerArea.setCursorVisible(false);
        String str = this.mAnswerArea.getText().toString();
        ContentText contentText = new ContentText();
        if (this.displayedAnswer != null) {
            contentText.setPinyin(this.displayedAnswer.Pinyin);
            contentText.setText(this.displayedAnswer.getChineseContent(this.getActivity()));
            contentText.setTrans(this.displayedAnswer.Trans);
        }
        setContentText(contentText);
        playFile(WordTextHelper.buildAudioFileName(this.question.Word.Pron), true, true);
        // The typing flag is read fresh from the settings, not from the displaySetting field, and
        // is true only when the setting equals 1.
        boolean typing = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 1;
        AnswerInfo answerInfo = new AnswerInfo(typing, str);
        this.lastResult = super.question.Model.checkState(answerInfo, getActivity());
        return this.lastResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, R.layout.fragment_q101, container);
        // Views must be bound before setupView, which uses them immediately.
        unbinder = ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed callbacks are disposed of before unbinding, since they touch views that
        // unbind sets to null.
        this.delayedCallbacks.clear();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In system keyboard mode, the soft keyboard is reopened 200 ms after resuming, unless
        // isFragmentStateZero is true.
        if (!isFragmentStateZero() && this.typingKeyboardKind) {
            this.delayedCallbacks.add((Observable.just(1))
                    .delay(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer param1Integer) throws Exception {
                            Q101InputFragment.this.showSoftKeyboard();
                        }
                    }));
        }
    }

    @Override
    public String getCurrentAnswer() {
        // Only leading and trailing whitespace is trimmed here, unlike the text watcher, which
        // strips every space.
        return this.mAnswerArea.getText().toString().trim();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (isFragmentStateZero()) {
            return;
        }

        if (getContext() != null) {
            boolean typingKeyboardKind = AppSettings.getInstance(getContext()).getTypingKeyboardKind();
            int displaySetting = AppSettings.getInstance(getContext()).getDisplaySetting();
            // The keyboard kind is switched first; the answer is then cleared only when input
            // moves between characters and pinyin.
            switchKeyboardKind(typingKeyboardKind);

            if (!isFragmentStateZero() && matchesDisplaySetting(displaySetting)) {
                clearAnswerText();
            }

            // Key sets are swapped only when crossing the boundary of setting 1: 2 to 1 loads
            // character keys, 1 to 0 loads pinyin keys, and 0 to 2 changes nothing. The new
            // setting is stored afterwards so the next refresh compares against it.
            if (displaySetting == 1 && (this.displaySetting == 2 || this.displaySetting == 0)) {
                this.mKeyboard.setCharacterKeyArrays(this.characterSegments);
            } else if ((this.displaySetting == 1) && (displaySetting == 2 || displaySetting == 0)) {
                this.mKeyboard.setPinyinKeyArrays(this.pinyinSegments);
            }
            this.displaySetting = displaySetting;
        }
    }

    @Override
    protected int setupView() {
        try {
            this.setupAnswerArea();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public void hideKeyboard() {
        // Focus is cleared before the soft input is hidden, so the field does not keep it.
        mAnswerArea.clearFocus();
        hideSoftInput();
    }

    @Override
    public void onStartAnswer() {
        Word word = this.question.Word;
        // Audio plays only when the word exists and has a non-empty pronunciation.
        if (word != null && !TextUtils.isEmpty(word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
        }
    }

    @OnClick(R.id.disable_mask)
    public void onViewClicked() {

    }
}
