/*
 * Runs a single-word input exercise. The word's translation appears in a highlighted title next to
 * its picture, and the learner types the word into a KeyboardlessEditText through a
 * CustomKeyboardView. The keyboard offers character keys in display mode 1 and pinyin keys
 * otherwise. setupView loads the question, wires the keyboard to the answer field and enables the
 * answer buttons while the field holds non-whitespace text. getResultStatus grades and caches the
 * result, locking the input behind mDisableMask. refresh clears the answer and swaps key sets when
 * the setting moves into or out of mode 1.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.exercise.question.WordInputQuestion;
import app.config2.AppSettings;
import app.model.AnswerInfo;
import app.model.TextFlag;
import app.lesson.wordview.WordTextHelper;
import app.util.ImageUtils;
import app.util.StringUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.KeyboardlessEditText;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q11InputWithImageFragment extends BaseLessonFragment {

    /**
     * Set by loadQuestionData and read afterwards for grading and audio playback.
     */
    private WordInputQuestion model;

    @BindView(R.id.disable_mask)
    View mDisableMask;
    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.keyboard)
    CustomKeyboardView mKeyboard;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.input_container)
    RelativeLayout mInputContainer;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.answer_area)
    KeyboardlessEditText mAnswerArea;
    Unbinder unbinder;

    /**
     * Key sets copied from the model in loadQuestionData, kept so refresh can swap between them.
     */
    private List<String> keys = new ArrayList<>();
    private List<String> pinyinKeys = new ArrayList<>();

    /**
     * Display mode the keyboard currently reflects; loadQuestionData replaces the initial 2 with
     * the AppSettings value.
     */
    private int displaySetting = 2;
    /**
     * Answer shown after grading. It starts as an empty LocalizedText and is replaced from the
     * model, and getResultStatus checks it for null before use.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    /**
     * refresh calls this when the display mode switches between 1 and either 0 or 2, discarding
     * text typed under the previous key set.
     */
    public void clearAnswer() {
        mAnswerArea.setText("");
        setButtonsEnabled(false);
    }

    /**
     * Picks the key set from displaySetting: the model's character keys for 1, its pinyin keys for
     * 0 and 2. Function keys are switched off first.
     */
    private void setupKeyboard() {
        mKeyboard.hasFunctionKeys = false;
        if (displaySetting == 1) {
            mKeyboard.setCharacterKeyArrays(keys);
        }
        else {
            mKeyboard.setPinyinKeyArrays(pinyinKeys);
        }
    }

    /**
     * Casts the model and rethrows a wrong type as ClassCastException for setupView to catch. It
     * then reads the setting and key sets, binds and focuses the answer field before loading keys,
     * and fills the title and image.
     */
    private void loadQuestionData() {
        initBaseViews();
        try {
            model = (WordInputQuestion)question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        mTitleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the fragment is detached, the listener returns without removing itself and
                // runs again on the next layout pass.
                if (!isAdded()) {
                    return;
                }
                mTitleContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast requires mTitleContainer's parent to be a RelativeLayout. The top
                // margin from getOffsetPx(true) is applied once, after the first layout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTitleContainer.getLayoutParams();
                lp.topMargin = getOffsetPx(true);
                mTitleContainer.setLayoutParams(lp);
            }
        });

        // Must be read before setupKeyboard below, which picks keys from it.
        displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        keys = model.getKeys();
        pinyinKeys = model.getPinyinKeys();
        displayedAnswer = model.getDisplayedAnswer();
        mAnswerArea.setCursorVisible(true);
        mKeyboard.bindEditText(mAnswerArea);
        mAnswerArea.requestFocus();
        setupKeyboard();
        mTitle.setText(WordTextHelper.highlightBlank(getResources().getString(R.string.question_11), model.Word.Trans));
        Pair<String, String> imagePaths = ImageUtils.buildImagePair(model.Word.PicFileName);
        ImageUtils.loadImageAndCache(getActivity(), mImg, imagePaths.first, imagePaths.second);

        mAnswerArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " keeps the buttons disabled, while "
                // a" enables them.
                if (StringUtil.removeWhitespace(s.toString()).length() == 0) {
                    setButtonsEnabled(false);
                } else {
                    setButtonsEnabled(true);
                }
            }
        });
    }

    /**
     * True when exactly one of displaySetting and mode is 1. With displaySetting 2, mode 1 is a
     * mismatch but mode 0 is not. For the values 0, 1 and 2 this gives the same result as the
     * key-swap condition in refresh.
     */
    private boolean isModeMismatch(int mode) {
        boolean mismatch = false;
        if (displaySetting == 1) {
            if (mode != 1) {
                mismatch = true;
            }
        } else {
            if (mode == 1) {
                mismatch = true;
            }
        }
        return mismatch;
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        // One TextFlag per knowledge point, all marked with the same isRight() result. subscribe
        // runs synchronously, so the list is complete on return.
        final List<TextFlag> flags = new ArrayList<>();
        List<KnowledgePoint> kp = question.getKp();
        Observable.fromIterable(kp)
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint knowledgePoint) throws Exception {
                        TextFlag t = new TextFlag();
                        t.checked = status.isRight();
                        t.text = knowledgePoint.Id;
                        flags.add(t);
                    }
                });
        return flags;
    }

    /**
     * -1 until the first grading, then the value checkState returned.
     */
    private int checkResult = -1;
    @Override
    protected int getResultStatus() {
        if (isFragmentStateZero()) {
            return checkResult;
        }
        resetFragmentState();
        mDisableMask.setVisibility(View.VISIBLE);
        mAnswerArea.setCursorVisible(false);
        String answer = mAnswerArea.getText().toString();
        ContentText ct = new ContentText();
        if (displayedAnswer != null) {
            ct.setPinyin(displayedAnswer.Pinyin);
            ct.setText(displayedAnswer.getChineseContent(getActivity()));
            ct.setTrans(displayedAnswer.Trans);
        }
        setContentText(ct);
        playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
        // Read from AppSettings at grading time rather than from displaySetting, and true only in
        // mode 1.
        boolean _diff = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 1;
        AnswerInfo info = new AnswerInfo(_diff, answer);
        checkResult = question.Model.checkState(info, getActivity());
        return checkResult;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = createView(inflater, R.layout.fragment_q11, parent);
        unbinder = ButterKnife.bind(this, v);
        setupView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getCurrentAnswer() {
        // Trimmed, so surrounding spaces are not reported as part of the answer.
        return mAnswerArea.getText().toString().trim();
    }

    @Override
    public void refresh() {
        super.refresh();

        if (isFragmentStateZero()) {
            return;
        }

        if (getContext() != null) {
            int display = AppSettings.getInstance(getContext()).getDisplaySetting();
            boolean mdismatch = isModeMismatch(display);
            if (mdismatch) {
                clearAnswer();
            }
            if ((display == 1 &&
                    (displaySetting == 2 || displaySetting == 0))
                    || (displaySetting == 1 &&
                    (display == 2 || display == 0))) {
                if (display == 1) {
                    mKeyboard.setCharacterKeyArrays(keys);
                } else {
                    mKeyboard.setPinyinKeyArrays(pinyinKeys);
                }
            }
            // Stored only after the comparisons above, which need the previous value.
            displaySetting = display;
        }
    }

    @Override
    protected int setupView() {
        try {
            loadQuestionData();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }


    @Override
    public void onStartAnswer() {
        // Skips playback when the word is missing or its Pron is empty.
        if (model.Word != null && !TextUtils.isEmpty(model.Word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
        }
    }

    /**
     * The empty handler still gives the mask a click listener, which makes it clickable, so taps
     * on the visible mask are consumed by it.
     */
    @OnClick(R.id.disable_mask)
    public void onViewClicked() {
    }
}
