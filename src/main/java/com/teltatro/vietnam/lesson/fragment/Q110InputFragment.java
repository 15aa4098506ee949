/*
 * Runs a sentence fill-in exercise with one blank. The sentence's words are laid out by a
 * FlowInputController inside mBlank, and the answer is typed on a CustomKeyboardView that offers
 * character segments in display mode 1 and pinyin segments otherwise. onCreateView binds the views
 * and calls setupView. setupView reads the display setting, fills the title and sentence views,
 * builds the input controller, binds the keyboard to the controller's current EditText and then
 * measures the layout to size a spacer. getResultStatus grades the typed answer and caches the
 * result, and refresh rebuilds the input and keyboard when the display setting moves into or out
 * of mode 1.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.core.content.ContextCompat;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.exercise.question.SegmentInputQuestion;
import app.config2.AppSettings;
import app.model.TextFlag;
import app.lesson.wordview.PinyinSpans;
import app.lesson.wordview.WordTextHelper;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.FlowInputController;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q110InputFragment extends BaseLessonFragment {

    /**
     * Cast from question.Model in loadQuestionData. The sentence, key segments, blank position and
     * displayed answer are all read from it, so it must be set before setupInputView and
     * setupKeyboard run.
     */
    SegmentInputQuestion model;
    FlowInputController inputView;
    /**
     * Holds exactly one entry, model.BlankIndex, so the input controller shows a single editable
     * blank among the sentence's words.
     */
    List<Integer> blankIndexes;

    @BindView(R.id.main)
    RelativeLayout mMain;
    @BindView(R.id.gradient_layout)
    View mGradientLayout;
    @BindView(R.id.keyboard)
    CustomKeyboardView mKeyboard;
    @BindView(R.id.keyboard_step)
    View mKeyboardStep;
    @BindView(R.id.keyboard_container)
    LinearLayout mKeyboardContainer;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.container1)
    RelativeLayout mContainer1;
    @BindView(R.id.blank)
    FlowLayout mBlank;
    @BindView(R.id.sen_hanzi)
    TextView mSenHanzi;
    @BindView(R.id.sen_trans)
    TextView mSenTrans;
    @BindView(R.id.container2)
    RelativeLayout mContainer2;
    @BindView(R.id.step)
    View mStep;
    @BindView(R.id.main_container)
    LinearLayout mMainContainer;
    @BindView(R.id.scroll)
    ScrollView mScroll;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields above hold views
     * only between those two calls.
     */
    Unbinder unbinder;

    /**
     * Both stay -1 until adjustStepHeight measures the first finished layout; keyboardHeight then
     * includes an extra 20dp.
     */
    private int mainHeight  = -1;
    private int keyboardHeight = -1;

    /**
     * Sizes the mStep spacer from measured heights. Measurements are only valid after layout, so
     * the work runs in a global layout listener instead of immediately.
     */
    private void adjustStepHeight() {
        mMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the fragment is no longer attached, the listener returns without removing
                // itself, so it runs again on the next layout pass.
                if (!isAdded()) {
                    return;
                }
                // Removed before changing the spacer, because the height change below triggers
                // another layout that would otherwise re-enter this listener.
                mMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainHeight = mMain.getMeasuredHeight();
                int controlHeight = mContainer1.getMeasuredHeight() + mContainer2.getMeasuredHeight();
                controlHeight += DisplayUtil.dpToPx(20.0F);
                keyboardHeight = mKeyboardContainer.getMeasuredHeight();
                keyboardHeight += DisplayUtil.dpToPx(20.0F);
                // Reserve space below the content for the keyboard when both do not fit
                if (controlHeight + keyboardHeight >= mainHeight) {
                    // Example at density 2.0, where 20dp is 40px: mainHeight 1000 and containers
                    // of 350 and 250 give controlHeight 640. A keyboard of 380 gives
                    // keyboardHeight 420. Since 640 + 420 = 1060 ≥ 1000, mStep becomes 420px tall;
                    // with a smaller sum the spacer keeps its layout height.
                    ViewGroup.LayoutParams params = mStep.getLayoutParams();
                    params.height = keyboardHeight;
                    mStep.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Display mode last applied to the views. 1 selects character keys and hides mSenHanzi, 0 and
     * 2 select pinyin keys, and only 2 shows mSenHanzi. refresh compares the current setting
     * against this value to decide whether to rebuild.
     */
    private int displaySetting;
    /**
     * Result of the last checkState call, returned unchanged by getResultStatus while
     * isFragmentStateZero() holds.
     */
    private int checkResult;

    /**
     * Sets the key segments for the display setting, then binds the keyboard to the controller's
     * active blank. It reads AppSettings directly rather than displaySetting. It throws when the
     * controller has no current EditText; both callers catch and log this, so the keys are set but
     * the keyboard stays unbound.
     */
    private void setupKeyboard() throws Exception {
        int d = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        mKeyboard.hasFunctionKeys = false;
        this.refreshView();
        if (d == 1) {
            mKeyboard.setCharacterKeyArrays(model.CharacterSegments);
        } else {
            mKeyboard.setPinyinKeyArrays(model.PinyinSegments);
        }
        EditText focus = this.inputView.getCurrentEditText();
        if (focus == null) {
            throw new Exception("no edittext found");
        }
        mKeyboard.bindEditText(focus);
    }

    /**
     * Creates a new FlowInputController for the sentence words and the single blank, using the
     * argument pair 1,1 in display mode 1 and 0,0 otherwise, and lays it out into mBlank. refresh
     * calls this again on a mode switch, which replaces the controller held in inputView.
     */
    private void setupInputView() {
        if (AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 1) {
            inputView = new FlowInputController(getContext(), model.getSentence().Words, blankIndexes, 1, 1, false);
        } else {
            inputView = new FlowInputController(getContext(), model.getSentence().Words, blankIndexes, 0, 0, false);
        }
        inputView.setOnEditViewChangeListener(new FlowInputController.OnEditViewChangeListener() {
            @Override
            public void onInputChanged(EditText editText, int index) {
                // Buttons are enabled only when areAllFilled() reports true and disabled on any
                // other change, so clearing the blank disables them again.
                if (inputView.areAllFilled()) {
                    setButtonsEnabled(true);
                } else {
                    setButtonsEnabled(false);
                }
            }

            @Override
            public void onEditorDone(EditText editText, int index) {

            }

            @Override
            public void onEditViewFocused(EditText editText, int index) {

            }

            @Override
            public void onEditViewTapped() {
                // The view is refreshed on every tap, but focus goes back to the blank only when
                // the fragment is not in state zero.
                refreshView();
                if (isFragmentStateZero()) {
                    return;
                }
                inputView.requestCurrentFocus();
            }
        });
        inputView.setLayoutOptions(mBlank, false, false);
        inputView.setInputGravity(Gravity.CENTER);
    }

    /**
     * Sets the model's hanzi mode from displaySetting: on for 1, off for 0 and 2. Does nothing
     * when getContext() is null, i.e. the fragment is not attached.
     */
    private void applyHanziMode() {
        if (getContext() == null) {
            return;
        }
        if ( displaySetting == 1) {
            ((SegmentInputQuestion) question.Model).setHanziMode(true);
        } else {
            ((SegmentInputQuestion) question.Model).setHanziMode(false);
        }
    }

    /**
     * Casts the question model and fills the static text views. A wrong model type is rethrown as
     * ClassCastException, which setupView catches to return -1 before any input or keyboard is
     * built.
     */
    private void loadQuestionData() {
        initBaseViews();
        try {
            model = (SegmentInputQuestion)question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        blankIndexes = new ArrayList<>();
        blankIndexes.add(model.BlankIndex);

        mTitle.setText(model.Word.Trans);
        // Builds highlighted spans of the sentence for knowledge point Kpid. Only the element at
        // index 1 is shown, so the list must hold at least two entries.
        List<SpannableStringBuilder> list = PinyinSpans.buildHighlightedById(model.getSentence(), model.Kpid, false, true, null);
        mSenHanzi.setText(list.get(1));
        mSenTrans.setText(model.getSentence().Trans);
        // Only mode 2 shows mSenHanzi and modes 0 and 1 hide it; any other value leaves the
        // layout's visibility untouched. refresh repeats the same mapping.
        switch (displaySetting) {
            case 0:
                mSenHanzi.setVisibility(View.GONE);
                break;
            case 1:
                mSenHanzi.setVisibility(View.GONE);
                break;
            case 2:
                mSenHanzi.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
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

    @Override
    protected int getResultStatus() {
        if (isFragmentStateZero()) {
            return  checkResult;
        }
        resetFragmentState();
        String answer = inputView.getCurrentEditText().getText().toString();
        ContentText ct = new ContentText();
        ct.setPinyin(model.getDisplayedAnswer().Pinyin);
        ct.setText(model.getDisplayedAnswer().getChineseContent(getContext()));
        ct.setTrans(model.getDisplayedAnswer().Trans);
        setContentText(ct);
        // Runs before checkState so that the model's hanzi mode matches displaySetting when the
        // answer is checked.
        this.applyHanziMode();
        checkResult = model.checkState(answer, getActivity());

        mKeyboardContainer.setVisibility(View.GONE);
        if (checkResult == 2) {
            inputView.setTextColorAt(model.BlankIndex, ContextCompat.getColor(getContext(), R.color.color_red));
            inputView.setUnderlineColorAt(model.BlankIndex, ContextCompat.getColor(getContext(), R.color.color_red));
        }
        return checkResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = createView(inflater, R.layout.fragment_q110, parent);
        unbinder = ButterKnife.bind(this, v);
        // Called right after binding, since setupView writes to the bound view fields.
        setupView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the base class has torn down the view.
        unbinder.unbind();
    }

    @Override
    public String getCurrentAnswer() {
        if (inputView != null && inputView.getCurrentEditText() != null &&
                !TextUtils.isEmpty(inputView.getCurrentEditText().getText().toString())) {
            return inputView.getCurrentEditText().getText().toString();
        }
        return "";
    }

    @Override
    public void refresh() {
        super.refresh();
        this.refreshView();
        // In state zero nothing below runs and displaySetting keeps its old value, so a setting
        // change is picked up by a later refresh.
        if (isFragmentStateZero()) {
            return;
        }
        super.refresh();

        int display = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        if ((display == 1 &&
                (displaySetting == 2 || displaySetting == 0))
                || (displaySetting == 1 &&
                (display == 2 || display == 0))) {

            setupInputView();
            try {
                setupKeyboard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh layout listener re-measures the spacer for the rebuilt controller.
            adjustStepHeight();
        }
        displaySetting = display;
        switch (display) {
            case 0:
                mSenHanzi.setVisibility(View.GONE);
                break;
            case 1:
                mSenHanzi.setVisibility(View.GONE);
                break;
            case 2:
                mSenHanzi.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int setupView() {
        displaySetting = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        try {
            loadQuestionData();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        setupInputView();
        try {
            setupKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adjustStepHeight();
        return super.setupView();
    }

    @Override
    public void onStartAnswer() {
        if (model != null && model.Word != null && !TextUtils.isEmpty(model.Word.Pron)) {
            playFile(WordTextHelper.buildAudioFileName(model.Word.Pron), true, true);
        }
    }
}
