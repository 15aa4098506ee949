/*
 * Runs a keyboard fill-in exercise on one blank in a sentence. The highlighted sentence is shown
 * as the title and its translation below it. A key is accepted only when it matches the next
 * character of the word's Pinyin with the whitespace removed. setupView loads the model, builds
 * the blank and keyboard, and registers a one-shot layout pass that gives either the keyboard area
 * or the spacer mStep the spare height. When the last key is hidden, the lesson controls are
 * enabled and a sticky ButtonConfigEvent is posted.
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

import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.exercise.question.WordBlankKeyboardQuestion;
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class Q109InputFragment extends BaseLessonFragment implements CustomKeyboardView.OnKeyPressedListener{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.container1)
    RelativeLayout mContainer1;
    @BindView(R.id.blank)
    FlowLayout mBlank;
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

    WordBlankKeyboardQuestion model;

    Unbinder unbinder;

    FlowInputController blankInput;
    DualEditTextView hintText;
    /**
     * Holds one index, the model's BlankIndex, which FlowInputController turns into the blank.
     */
    List<Integer> blankIndexes;
    /**
     * Counts the right keys so far and points into the stripped Pinyin for the next comparison.
     */
    int inputIndex = 0;

    /**
     * Both stay -1 until the setupView layout listener stores measured pixel values.
     */
    private int mainHeight = -1;
    private int keyboardHeight = -1;

    /**
     * Needs blankInput to exist, since the keyboard types into its current edit text.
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
     * With Pinyin "ab c", the answer is "abc" and index 1 accepts only "b". An index at or beyond
     * the stripped length makes charAt throw.
     */
    private boolean isCorrectChar(String str,int index) {
        String answer = StringUtil.removeWhitespace(this.model.getWord().Pinyin);
        return String.valueOf(answer.charAt(index)).equals(str);
    }

    /**
     * A wrong model type is logged and rethrown for setupView, which then returns -1.
     */
    private void loadModel() {
        initBaseViews();
        try {
            this.model = (WordBlankKeyboardQuestion) this.question.Model;
        }
        catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        // The true third argument differs from the sentence-line variant. Element 1 of the result
        // becomes the title, so the list needs two entries.
        List<SpannableStringBuilder> res = PinyinSpans.buildHighlightedById(this.model.getSentence(), this.model.Kpid, true,true,null);

        this.mTitle.setText(res.get(1));
        this.mSenTrans.setText(this.model.getSentence().Trans);
        this.blankIndexes = new ArrayList<>();
        this.blankIndexes.add(this.model.BlankIndex);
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
        // The answer stays pending until all keys are used. The views must be bound before
        // setupView reads them.
        setAnswerPending(true);
        View view = createView(inflater, R.layout.fragment_q109, container);
        this.unbinder = ButterKnife.bind(this, view);
        this.setupView();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onKeyPressed(final KeyView view, String code) {
        this.hintText.clearHint();
        // Disabling the key first blocks repeat presses during the hide or the red flash.
        view.setClickable(false);
        if (isCorrectChar(code,this.inputIndex)) {
            this.inputIndex++;
            this.hintText.setInputIntoTxtTail(code);
            view.setVisibility(View.INVISIBLE);
            // Finishing needs every key hidden, so each key must be pressed correctly once.
            if (this.mKeyboard.isAllKeysHidden()) {
                this.mKeyboardContainer.setVisibility(View.GONE);
                this.lessonView.setNextEnabled(true);
                this.lessonView.setNextEnabled(true);
                this.lessonView.setControlsEnabled(true, false);
                ButtonConfigEvent ev = new ButtonConfigEvent();
                ev.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
                ev.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(ev);
                // The pending state is cleared only after the event is posted.
                setAnswerPending(false);
            }
        }
        else {
            // After 200 ms the key gets back its white background, its black text and its
            // clickability. inputIndex is unchanged.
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
        // Must follow loadModel, which sets model and blankIndexes, and must precede
        // setupKeyboard.
        setupBlankInput();
        setupKeyboard();
        // Retries on each layout pass until isAdded() returns true, then sizes once and removes itself.
        this.mMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!isAdded())   {
                    return;
                }
                mMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mainHeight = mMain.getMeasuredHeight();
                int kdstartHeight =  mContainer2.getMeasuredHeight();
                // Adds 60 dp of margin. Example, if dpToPx(60) is 120 and dpToPx(79) is 158: main
                // 1000 with containers 300 and 200 gives h 620. A 150 px keyboard gives
                // keyboardHeight 308, and 928 < 1000, so the keyboard becomes 222 and mStep 0.
                int h = mContainer1.getMeasuredHeight() + mContainer2.getMeasuredHeight() + DisplayUtil.dpToPx(60);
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
        // Nulls the bound views. Calling it twice throws.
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
