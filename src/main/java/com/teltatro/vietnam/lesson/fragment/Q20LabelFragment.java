/*
 * Runs a sentence-building exercise in which word labels from the question's options fill the pick
 * area, and the learner moves them into the answer area in order. Tapping a pick label greys it
 * out and slides a floating copy into the answer area, where a real label becomes visible when the
 * animation ends; tapping an answer label removes it and restores the pick label. setupView needs
 * the views bound first, and getResultStatus reads the answer labels in order to build the string
 * the question model checks. Audio events received between onStart and onStop drive the speaker
 * button's animation through speakerState.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config2.AppSettings;
import app.question.contract.AnswerChecker;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.content.model.Word;
import app.exercise.question.SentencePinyinChoiceQuestion;
import app.model.TextFlag;
import app.lesson.state.AudioStateEvent;
import app.util.DisplayUtil;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordListBuilder;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q20LabelFragment extends BaseLessonFragment implements WordListBuilder.WordClickListener {
    Unbinder unbinder;
    @BindView(R.id.title_container)
    RelativeLayout mTitleContainer;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.speaker)
    CustomButton mSpeaker;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.answer_area)
    PowerFlowLayout mAnswerArea;
    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.label_container)
    RelativeLayout mLabelContainer;
    @BindView(R.id.main)
    ToolTipRelativeLayout mMain;


    /**
     * Set by updateQuestion from the question model; supplies the title's translation and the
     * audio file played by the speaker, on start and on result.
     */
    private Sentence sentence;
    /**
     * Attached to each pick label's inner container, whose tag is the same Word as the outer
     * label's, so the Word is the key for finding a label in either area.
     */
    private OnClickListener pickClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFragmentStateZero()) {
                return;
            }

            Word tag = (Word) v.getTag();
            playWordAudio(tag);
            // v is the inner container, so the outer LabelButton is looked up by the shared tag to
            // get its screen position and to grey it out.
            View tmpView = mPickArea.findViewWithTag(tag);

            int[] tmpLocation = new int[2];
            tmpView.getLocationOnScreen(tmpLocation);

            if (tmpView instanceof LabelButton) {
                LabelButton labelButton = (LabelButton) tmpView;
                labelButton.setWordLayoutInvisible(true);
                labelButton.setCardViewBackgoundColor(R.color.color_gray_diable_with_alpha);
                labelButton.setCardViewClickable(false);
                labelButton.setCardViewElevation(0);
                tmpView.setClickable(false);
            }

            int startX = tmpLocation[0];
            // Converts screen coordinates into mMain's frame by removing the status and header bar
            // heights, so they can serve as margins for the floating copy.
            int startY = tmpLocation[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();

            // The floating copy is only for the animation; the real answer label is added
            // invisible right away so the flow layout reserves its slot before the copy lands.
            LabelButton fakeView = new LabelButton(getContext());
            fakeView.setType(1).setLabelState(1).setWord(tag);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(startX, startY, 0, 0);
            fakeView.setLayoutParams(lp);
            fakeView.setWordLayoutMarginBotton(1);
            fakeView.setWordLayoutPaddingBottom(1);
            mMain.addView(fakeView);

            LabelButton answerView = new LabelButton(getContext());
            answerView.setType(1).setLabelState(1).setWord(tag);
            RelativeLayout.LayoutParams answerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            answerLp.topMargin = DisplayUtil.dpToPx(15.0F);
            answerView.setWordLayoutMarginBotton(2);
            answerView.setWordLayoutPaddingBottom(1);
            answerView.setLayoutParams(answerLp);
            answerView.setVisibility(View.INVISIBLE);
            answerView.mContainer.setOnClickListener(answerClickListener);
            answerView.setTag(tag);
            answerView.mContainer.setTag(tag);
            mAnswerArea.addView(answerView);

            // The flow layout's next-child position is relative to the answer area, so the area's
            // screen position is added and the bars removed; with target (40,120), area at y 600
            // and bars 24+56, endY is 120+600-80=640.
            Point target = mAnswerArea.getNextChildPosition(tmpView);
            int[] tg = new int[2];
            mAnswerArea.getLocationOnScreen(tg);
            int endX = target.x + tg[0];
            int endY = target.y + tg[1] - DisplayUtil.getStatusBarHeight() - DisplayUtil.getHeaderBarHeight();

            // Deltas are relative to the copy's starting margins; fillAfter keeps it at the end
            // point until it is hidden, avoiding a jump back before removal.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(100);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fakeView.setVisibility(View.INVISIBLE);
                    fakeView.clearAnimation();

                    // Removal is posted rather than done here, so mMain's children are not changed
                    // from inside an animation callback that runs during drawing.
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mMain.removeView(fakeView);
                        }
                    });

                    answerView.setVisibility(View.VISIBLE);
                    // The answer area now holds at least one label, so the buttons can be enabled
                    // unless the fragment state has dropped to zero in the meantime.
                    if (!isFragmentStateZero()) {
                        setButtonsEnabled(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fakeView.startAnimation(translateAnimation);
        }
    };
    /**
     * Attached to each answer label's inner container; it reverses the pick listener, sliding a
     * copy from the answer label back to the pick label sharing its tag.
     */
    View.OnClickListener answerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFragmentStateZero()) {
                return;
            }

            Word word = (Word) v.getTag();

            playWordAudio(word);

            View tmpView = mAnswerArea.findViewWithTag(word);
            int[] tmpLocation = new int[2];
            tmpView.getLocationOnScreen(tmpLocation);

            int startX = tmpLocation[0];
            int startY = tmpLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

            View targetView = mPickArea.findViewWithTag(word);
            int[] targetLocation = new int[2];
            targetView.getLocationOnScreen(targetLocation);
            int endX = targetLocation[0];
            int endY = targetLocation[1] - DisplayUtil.getHeaderBarHeight() - DisplayUtil.getStatusBarHeight();

            LabelButton fakeView = new LabelButton(getContext());
            fakeView.setType(1).setLabelState(1).setWord(word);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(startX, startY, 0, 0);
            fakeView.setLayoutParams(lp);
            mMain.addView(fakeView);

            TranslateAnimation translateAnimation = new TranslateAnimation(0, endX - startX, 0, endY - startY);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(100);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Removing the answer label as the animation starts lets the flow layout close
                    // the gap at once; once no labels remain, the buttons are disabled.
                    mAnswerArea.removeView(mAnswerArea.findViewWithTag(word));
                    if (mAnswerArea.getChildCount() == 0) {
                        setButtonsEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Undoes each change the pick listener made to this label, so it looks and
                    // responds like an untouched option again.
                    LabelButton labelButton = (LabelButton) mPickArea.findViewWithTag(word);
                    labelButton.setVisibility(View.VISIBLE);
                    labelButton.setWordLayoutInvisible(false);
                    labelButton.setCardViewBackgoundColor(android.R.color.white);
                    labelButton.setCardViewClickable(true);
                    labelButton.setCardViewElevation(2);
                    labelButton.setClickable(true);

                    fakeView.setVisibility(View.GONE);

                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            mMain.removeView(fakeView);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fakeView.startAnimation(translateAnimation);
        }
    };
    /**
     * Answer text shown with the result; replaced by updateQuestion, and if the question supplies
     * null, getResultStatus sends an empty ContentText.
     */
    private LocalizedText displayedAnswer = new LocalizedText();
    /**
     * -1 means idle, 0 means the speaker was tapped and playback is awaited, 1 means the speaker
     * animation is running; only a speaker tap sets 0.
     */
    private int speakerState = -1;

    /**
     * subscribeOn routes emission through the main-thread scheduler, which may run it after this
     * method returns, so each label checks isAdded first; null words are skipped.
     */
    private void addLabelButtons(Context ctx, List<Word> words, ViewGroup raw) {
        Observable.fromIterable(words)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word word) throws Exception {
                        return word != null;
                    }
                }).subscribe(new Consumer<Word>() {
            @Override
            public void accept(Word w) throws Exception {
                if (!isAdded()) {
                    return;
                }
                LabelButton labelButton = new LabelButton(getContext());
                labelButton.setType(1).setLabelState(1).setWord(w);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DisplayUtil.dpToPx(5.0F);
                labelButton.setLayoutParams(lp);
                // The Word tag goes on both the label and its container, because click handlers
                // receive the container but search the areas for the outer label.
                labelButton.setTag(w);
                labelButton.mContainer.setTag(w);
                labelButton.mContainer.setOnClickListener(pickClickListener);
                labelButton.setWordLayoutMarginBotton(1);
                labelButton.setWordLayoutPaddingBottom(1);
                raw.addView(labelButton);
            }
        });
    }

    /**
     * Returns 0 once sentence, displayed answer and title are taken from a
     * SentencePinyinChoiceQuestion, and -1 when the fragment is not added or the checker is
     * another type.
     */
    private int updateQuestion(AnswerChecker checker) {
        if (!isAdded()) {
            return -1;
        }
        if (checker instanceof SentencePinyinChoiceQuestion) {
            SentencePinyinChoiceQuestion q = (SentencePinyinChoiceQuestion) checker;
            sentence = q.getSentence();
            this.displayedAnswer = q.getDisplayedAnswer();
            mTitle.setText(sentence.Trans);
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Measures an unattached label configured like an answer label, with unconstrained specs, then
     * adds its 15dp top margin; a 90px label at density 2 gives 90+30=120 as the answer area's
     * default row height.
     */
    private void updateAnswerHeight() {
        LabelButton labelButton = new LabelButton(getContext());
        Word w = LabelButton.getWordForHeightMeasurement();
        labelButton.setType(1).setLabelState(1).setWord(w);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dpToPx(15.0F);
        labelButton.setLayoutParams(lp);
        labelButton.setWordLayoutMarginBotton(2);
        labelButton.setWordLayoutPaddingBottom(1);
        labelButton.measure(0, 0);
        int defaultItemHeight = labelButton.getMeasuredHeight() + DisplayUtil.dpToPx(15.0F);
        if (mAnswerArea != null) {
            mAnswerArea.setDefaultItemHeight(defaultItemHeight);
        }
    }

    /**
     * Does nothing for a null word or in shortcut mode; otherwise the audio file name is derived
     * from the word's Pron.
     */
    final void playWordAudio(Word word) {
        if (word == null) {
            return;
        }
        if (isShortcut()) {
            return;
        }
        playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);
    }

    /**
     * Builds one flag per knowledge point of the question, each with the point's Id and the same
     * checked value from status; with no scheduler the subscription runs synchronously, so the
     * list is full before it is returned.
     */
    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        List<TextFlag> result = new ArrayList<>();
        Observable.fromIterable(question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint k) throws Exception {
                        TextFlag textFlag = new TextFlag();
                        textFlag.checked = status.isRight();
                        textFlag.text = k.Id;
                        result.add(textFlag);
                    }
                });
        return result;
    }


    /**
     * The audio check runs before resetFragmentState, since that reset changes the state the check
     * reads.
     */
    @Override
    protected int getResultStatus() {
        if (!isFragmentStateZero()) {
            playFile(sentence.AudioFileName, true, false);
        }
        resetFragmentState();

        List<String> words = new ArrayList<>();
        int res;
        AppSettings settings = AppSettings.getInstance(BaseApplication.getContext());
        int displaySettings = settings.getDisplaySetting();
        // Each answer label in display order becomes Hanzi text when the display setting is
        // nonzero, or separated pinyin when it is zero, so the checked string follows the
        // learner's display mode.
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            LabelButton view = (LabelButton) mAnswerArea.getChildAt(i);
            if (displaySettings != 0) {
                words.add(WordTextHelper.getHanziText(view.getWord()));
            } else {
                words.add(view.getWord().getSepPinyin());
            }
        }
        String ans = TextMatcher.joinWithUnderscore(words);
        res = question.Model.checkState(ans);

        ContentText cps = new ContentText();
        // When displayedAnswer is null an empty ContentText is still set.
        if (this.displayedAnswer != null) {
            cps.setPinyin(this.displayedAnswer.Pinyin);
            cps.setText(this.displayedAnswer.getChineseContent(getActivity()));
            cps.setTrans(this.displayedAnswer.Trans);

        }
        setContentText(cps);

        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before setupView runs, because setupView uses the bound fields.
        View v = createView(inflater, R.layout.fragment_q20, container);
        unbinder = ButterKnife.bind(this, v);
        setupView();
        return v;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null; unbinding a second time throws.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Audio events reach onAudioStateChangeEvent only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike getResultStatus, this always uses Hanzi text and joins the labels with no separator.
     */
    @Override
    public String getCurrentAnswer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            LabelButton view = (LabelButton) mAnswerArea.getChildAt(i);
            sb.append(WordTextHelper.getHanziText(view.getWord()));
        }
        return sb.toString();
    }

    /**
     * The default row height is recomputed before each label's word layout is refreshed; both
     * loops cast every child to LabelButton.
     */
    @Override
    public void refresh() {
        super.refresh();
        updateAnswerHeight();
        for (int i = 0; i < mPickArea.getChildCount(); i++) {
            ((LabelButton) mPickArea.getChildAt(i)).refreshWordLayout();
        }
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            ((LabelButton) mAnswerArea.getChildAt(i)).refreshWordLayout();
        }
    }

    /**
     * The callback runs before the shortcut check, so it is notified even when no word is played.
     */
    @Override
    public void onWordClick(Word w, View v, FinishCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
        if (isShortcut()) {
            return;
        }
        playWord(w, v);
    }

    /**
     * State 0 starts the speaker animation only after a speaker tap; states 1 to 3 stop it and
     * return to idle unless the tap is still pending. Trace: tap sets 0, event 0 starts and sets
     * 1, event 2 stops and sets -1. Other state values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent e) {
        switch (e.state) {
            case 0:
                if (speakerState == 0) {
                    mSpeaker.startSpeaking();
                    speakerState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                if (speakerState != 0) {
                    speakerState = -1;
                }
                mSpeaker.stopSpeaking();
                break;
        }
    }

    /**
     * Returns -1 without a question; otherwise returns updateQuestion's result.
     */
    @Override
    protected int setupView() {
        if (question == null) {
            return -1;
        }
        initBaseViews();
        // Runs once on the first layout, because only then does the speaker have a measured height
        // to apply as the title's minimum height.
        mSpeaker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                mSpeaker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSpeaker.getLayoutParams();
                lp.topMargin = getOffsetPx(false);
                mSpeaker.setLayoutParams(lp);
                mTitle.setMinimumHeight(mSpeaker.getMeasuredHeight());
            }
        });
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        mSpeaker.setOnCustomButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                speakerState = 0;
                playFile(sentence.AudioFileName, true, false);
            }
        });

        // Appear, disappear and change animators are cleared, but layout shifts keep a 100ms start
        // delay, matching the 100ms slide animations. Both areas share this one transition object.
        LayoutTransition lt = new LayoutTransition();
        lt.setAnimator(LayoutTransition.APPEARING, null);
        lt.setAnimator(LayoutTransition.DISAPPEARING, null);
        lt.setAnimator(LayoutTransition.CHANGING, null);
        lt.setStartDelay(LayoutTransition.CHANGE_APPEARING, 100);
        lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 100);
        lt.setStartDelay(LayoutTransition.CHANGING, 100);
        mAnswerArea.setLayoutTransition(lt);
        mPickArea.setLayoutTransition(lt);

        addLabelButtons(getContext(), ((SentencePinyinChoiceQuestion) question.Model).getOptions(), mPickArea);
        updateAnswerHeight();

        return updateQuestion(question.Model);
    }

    /**
     * Autoplay leaves speakerState unchanged, so the speaker animation starts only for plays begun
     * by a tap.
     */
    @Override
    public void onStartAnswer() {
        if (sentence != null && !TextUtils.isEmpty(sentence.AudioFileName)) {
            playFile(sentence.AudioFileName, true, false);
        }
    }
}
