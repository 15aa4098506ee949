/*
 * Runs a keyboard fill-in exercise. A sentence is shown with one blank, a custom key set is built
 * from the question's characters, and a key is accepted only when it matches the next character of
 * the target word's Pinyin with its spaces removed. onCreateView binds the views and calls
 * setupView, which loads the model, builds the blank, wires the keyboard and adds a one-shot
 * layout listener that divides the height between the keyboard area and the spacer mStep. Each
 * right key is hidden and appended to the blank, and the answer is released once every key is
 * hidden.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.exercise.question.SentenceBlankKeyboardQuestion;
import app.model.TextFlag;
import app.lesson.state.ButtonConfigEvent;
import app.util.DisplayUtil;
import app.util.StringUtil;
import app.lesson.wordview.PinyinSpans;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomKeyboardView;
import com.teltatro.vietnam.baseUI.widget.DualEditTextView;
import com.teltatro.vietnam.baseUI.widget.FlowInputController;
import com.teltatro.vietnam.baseUI.widget.KeyView;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class Q108InputFragment extends BaseLessonFragment implements CustomKeyboardView.OnKeyPressedListener{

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
    @BindView(R.id.keyboard)
    CustomKeyboardView mKeyboard;
    @BindView(R.id.keyboard_container)
    RelativeLayout mKeyboardContainer;

    @BindView(R.id.main)
    RelativeLayout mMain;

    Unbinder unbinder;

    SentenceBlankKeyboardQuestion model;

    FlowInputController blankInput;
    DualEditTextView hintText;
    /**
     * Holds one entry, the question's BlankIndex, which FlowInputController uses to choose the
     * word that becomes the blank.
     */
    List<Integer> blankIndexes;
    /**
     * Number of right keys so far, and so the position in the stripped Pinyin that the next key
     * must match. It only grows.
     */
    int inputIndex = 0;

    /**
     * Both stay -1 until the setupView layout listener stores measured pixel values. The onStart
     * listener reuses them.
     */
    private int mainHeight = -1;
    private int keyboardHeight = -1;

    /**
     * Binds the keyboard to the blank's current edit text, so blankInput must already exist.
     * Presses come back to onKeyPressed.
     */
    private void setupKeyboard() {
        this.mKeyboard.bindEditText(this.blankInput.getCurrentEditText());
        this.mKeyboard.hasFunctionKeys = false;
        this.mKeyboard.setNormalPinyinKeys(this.model.KeyboardChars);
        this.mKeyboard.setOnKeyPressedListener(this);
    }

    private void setupBlankInput() {
        this.blankInput = new FlowInputController(getContext(), this.model.getSentence().Words, this.blankIndexes, 0, 0, false);
        this.blankInput.setLayoutOptions(this.mBlank,false,false);
        this.blankInput.setInputGravity(Gravity.LEFT);
        this.blankInput.setInputTextColor(R.color.color_green);
        this.hintText = this.blankInput.getCurrentHintText();
    }

    /**
     * Compares the code with the one character at index in the Pinyin without whitespace. For
     * Pinyin "ab c" the answer is "abc", so index 2 matches only "c". index must be below the
     * stripped length, or charAt throws StringIndexOutOfBoundsException.
     */
    private boolean isCorrectChar(String str,int index) {
        String answer = StringUtil.removeWhitespace(this.model.getWord().Pinyin);
        return String.valueOf(answer.charAt(index)).equals(str);
    }

    /**
     * A model of the wrong type is logged and rethrown as a ClassCastException. setupView catches
     * it and returns -1 before any other setup.
     */
    private void loadModel() {
        initBaseViews();
        try {
            this.model = (SentenceBlankKeyboardQuestion) this.question.Model;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        this.mTitle.setText(this.model.Word.Trans);
        // Only the element at index 1 is shown, so the returned list needs at least two entries.
        List<SpannableStringBuilder> res = PinyinSpans.buildHighlightedById(this.model.getSentence(), this.model.Kpid, false,true,null);
        this.mSenHanzi.setText(res.get(1));
        this.mSenTrans.setText(this.model.getSentence().Trans);
        this.blankIndexes = new ArrayList<>();
        this.blankIndexes.add(this.model.BlankIndex);

        // Display setting 0 hides the sentence line and any other value shows it. onStart repeats
        // the check, so a changed setting takes effect on the next start.
        if (AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 0) {
            this.mSenHanzi.setVisibility(View.GONE);
        }
        else {
            this.mSenHanzi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus answerStatus) {
        final List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(this.question.getKp())
                .subscribe(new io.reactivex.functions.Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint knowledgePoint) throws Exception {
                        TextFlag newtf = new TextFlag();
                        newtf.checked = answerStatus.isRight();
                        newtf.text = knowledgePoint.Id;
                        result.add(newtf);
                    }
                });
        return result;
    }

    @Override
    protected int getResultStatus() {
        resetFragmentState();
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The answer stays pending until onKeyPressed empties the keyboard. setupView reads the
        // bound fields, so bind must run first.
        setAnswerPending(true);
        View view = createView(inflater, R.layout.fragment_q108, container);
        this.unbinder = ButterKnife.bind(this, view);
        this.setupView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 0) {
            this.mSenHanzi.setVisibility(View.GONE);
        }
        else {
            this.mSenHanzi.setVisibility(View.VISIBLE);
        }
        // On the next layout pass, reapplies the sizing with the heights stored by the setupView
        // listener, then removes itself.
        this.mMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // unbind in onDestroyView nulls the fields, so a pass that arrives later does
                // nothing.
                if (mMain == null) {
                    return;
                }
                mMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int h = mContainer1.getMeasuredHeight() + mContainer2.getMeasuredHeight() + DisplayUtil.dpToPx(20);
                if(keyboardHeight+h < mainHeight) {
                    ViewGroup.LayoutParams lp = mKeyboardContainer.getLayoutParams();
                    lp.height = mainHeight-h-DisplayUtil.dpToPx(79);
                    mKeyboardContainer.setLayoutParams(lp);
                    ViewGroup.LayoutParams lp2 = mStep.getLayoutParams();
                    lp2.height = 0;
                    mStep.setLayoutParams(lp2);
                }
                else {
                    ViewGroup.LayoutParams lp = mStep.getLayoutParams();
                    lp.height = keyboardHeight;
                    mStep.setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onKeyPressed(final KeyView view, String code) {
        this.hintText.clearHint();
        // The key is made unclickable at once, so it can't fire again while it is hidden or
        // flashing.
        view.setClickable(false);
        // Completion is detected by all keys being hidden, not by inputIndex reaching the answer
        // length.
        if (isCorrectChar(code,this.inputIndex)) {
            this.inputIndex++;
            this.hintText.setInputIntoTxtTail(code);
            view.setVisibility(View.INVISIBLE);
            if (this.mKeyboard.isAllKeysHidden()) {
                // Hides the keyboard, enables next and the controls, clears the pending state, and
                // posts a sticky event that records 0 for check and 3 for continue.
                this.mKeyboardContainer.setVisibility(View.GONE);
                this.lessonView.setNextEnabled(true);
                this.lessonView.setNextEnabled(true);
                setAnswerPending(false);
                this.lessonView.setControlsEnabled(true, false);
                ButtonConfigEvent ev = new ButtonConfigEvent();
                ev.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
                ev.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(ev);
            }
        }
        else {
            // Wrong key: shows the hint and flashes the key red, then after 200 ms restores its
            // colours and clickability. inputIndex is left unchanged.
            this.hintText.applyHint();
            view.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.color_red));
            view.setKeyContentColor(Color.WHITE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setCardBackgroundColor(Color.WHITE);
                    view.setKeyContentColor(androidx.core.content.ContextCompat.getColor(view.getContext(),R.color.color_black_text));
                    view.setClickable(true);
                }
            }, 200);
        }
    }

    @Override
    protected int setupView() {
        try {
            loadModel();
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        // The order matters: setupBlankInput needs the model and blankIndexes from loadModel, and
        // setupKeyboard needs blankInput.
        setupBlankInput();
        setupKeyboard();
        // Retries on each layout pass until isAdded() returns true, then measures once and removes
        // itself.
        this.mMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!isAdded())   {
                    return;
                }
                mMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainHeight = mMain.getMeasuredHeight();
                // Example, if dpToPx(20) is 40 and dpToPx(79) is 158. With main 1000 and
                // containers 300 and 200, h is 540, and a 200 px keyboard container gives
                // keyboardHeight 358. Since 898 < 1000, the container becomes 1000-540-158 = 302
                // and mStep becomes 0. With main 800, mStep takes 358 instead.
                int h = mContainer1.getMeasuredHeight() + mContainer2.getMeasuredHeight() + DisplayUtil.dpToPx(20);
                keyboardHeight = mKeyboardContainer.getMeasuredHeight() + DisplayUtil.dpToPx(79);
                if(keyboardHeight+h < mainHeight) {
                    ViewGroup.LayoutParams lp = mKeyboardContainer.getLayoutParams();
                    lp.height = mainHeight-h-DisplayUtil.dpToPx(79);
                    mKeyboardContainer.setLayoutParams(lp);
                    ViewGroup.LayoutParams lp2 = mStep.getLayoutParams();
                    lp2.height = 0;
                    mStep.setLayoutParams(lp2);
                }
                else {
                    ViewGroup.LayoutParams lp = mStep.getLayoutParams();
                    lp.height = keyboardHeight;
                    mStep.setLayoutParams(lp);
                }
            }
        });
        return super.setupView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field. A second call throws IllegalStateException.
        this.unbinder.unbind();
    }

    /**
     * The check panel's play button replays the question sentence.
     */
    @Override
    public void onStartAnswer() {
        if (model != null && model.Sentence != null && !TextUtils.isEmpty(model.Sentence.AudioFileName)) {
            playFile(model.Sentence.AudioFileName, true, false);
        }
    }
}
