/*
 * Shows one word card in a lesson: a large front view with the word and a speaker. A tap on
 * forget_btn animates the front view away to reveal the word and its example sentence, and a
 * further tap shows the translation. bindWordData fills every text from the WordDisplayQuestion
 * model and wires the speaker clicks to playFile. The resulting audio events come back through
 * EventBus and drive three small state fields that choose which speaker icon animates. The
 * revealed flag, set only when the reveal animation ends, gates the title and sentence speakers,
 * while remeber_btn goes straight to the next question.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.exercise.question.WordDisplayQuestion;
import app.lesson.state.AudioStateEvent;
import app.lesson.state.ButtonConfigEvent;
import app.util.ClickGuard;
import app.lesson.wordview.PinyinSpans;
import app.lesson.wordview.WordTextHelper;
import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.model.TextFlag;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q201WordCardFragment extends BaseLessonFragment {
    Unbinder unbinder;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.title_pinyin)
    TextView mTitlePinyin;
    @BindView(R.id.title_speaker)
    RelativeLayout mTitleSpeaker;
    @BindView(R.id.container1)
    RelativeLayout mContainer1;
    @BindView(R.id.sen_speaker)
    RelativeLayout mSenSpeaker;
    @BindView(R.id.sen_pinyin)
    TextView mSenPinyin;
    @BindView(R.id.sen_hanzi)
    TextView mSenHanzi;
    @BindView(R.id.sen_trans)
    TextView mSenTrans;
    @BindView(R.id.container2)
    RelativeLayout mContainer2;
    @BindView(R.id.trans)
    TextView mTrans;
    @BindView(R.id.container3)
    RelativeLayout mContainer3;
    @BindView(R.id.main)
    ScrollView mMain;
    @BindView(R.id.forget_btn)
    CardView mForgetBtn;
    @BindView(R.id.remeber_btn)
    CardView mRemeberBtn;
    @BindView(R.id.bottom_gradient)
    View mBottomGradient;
    @BindView(R.id.bottom_btn_container)
    LinearLayout mBottomBtnContainer;
    @BindView(R.id.font_pinyin)
    TextView mFontPinyin;
    @BindView(R.id.font_hanzi)
    TextView mFontHanzi;
    @BindView(R.id.font_speaker)
    CustomButton mFontSpeaker;
    @BindView(R.id.font_layout)
    FrameLayout mFontLayout;
    @BindView(R.id.scrollview_layout)
    LinearLayout mScrollviewLayout;
    @BindView(R.id.font_content)
    LinearLayout mFontContent;
    @BindView(R.id.title_speaker_icon)
    ImageView mTitleSpeakerIcon;
    @BindView(R.id.sen_speaker_icon)
    ImageView mSenSpeakerIcon;

    /**
     * Set in bindWordData by casting question.Model. Every click listener reads it later, so it
     * must be set before any of them can fire.
     */
    private WordDisplayQuestion wordModel;
    /**
     * Each speaker state is -1 when idle and 0 once its speaker was tapped and playFile was
     * called. It becomes 1 after the next audio state-0 event claims it and starts its animation.
     */
    private int fontSpeakState = -1;
    private int titleSpeakState = -1;
    private int sentenceSpeakState = -1;


    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        // Returns null, so this card contributes no score items.
        return null;
    }

    @Override
    protected int getResultStatus() {
        initBaseViews();
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = createView(inflater, R.layout.fragment_q201, container);
        // Views are bound here and released by unbinder in the onDestroyView override.
        unbinder = ButterKnife.bind(this, parent);

        // setupView writes the word data straight into the views, so the binding above must come
        // first.
        setupView();
        setButtonsEnabled(true);

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration and the unregister in onStop must stay paired. EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-reads the display setting, so a change made while the card is on screen shows or
        // hides the hanzi views.
        refreshDisplaySetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(final AudioStateEvent event) {
        // Example: after a tap on the title speaker, titleSpeakState is 0 and the other two states
        // are -1. A state-0 event skips font and sentence, animates the title icon and sets
        // titleSpeakState to 1. A later event of state 1, 2 or 3 then resets it to -1 and restores
        // the static icon.
        switch (event.state) {
            case 0:
                // Only one pending speaker is claimed per state-0 event, checked in the order
                // font, sentence, title.
                if (fontSpeakState == 0) {
                    mFontSpeaker.startSpeaking();
                    fontSpeakState = 1;
                } else if (sentenceSpeakState == 0) {

                    Context context = this.getContext();
                    // Icon changes are skipped without a context or when isDetached() is true. The state
                    // still moves to 1 either way.
                    if (context != null && !isDetached()) {
                        mSenSpeakerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_speaker_green));
                        // The cast relies on bg_speaker_green loading as an AnimationDrawable. Its
                        // frames run until a later event of state 1, 2 or 3 swaps in the static
                        // icon.
                        AnimationDrawable animationDrawable = (AnimationDrawable) mSenSpeakerIcon.getDrawable();
                        animationDrawable.start();
                    }
                    sentenceSpeakState = 1;

                } else if (titleSpeakState == 0) {

                    Context context = this.getContext();
                    if (context != null && !isDetached()) {
                        mTitleSpeakerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_speaker_green));
                        AnimationDrawable animationDrawable = (AnimationDrawable) mTitleSpeakerIcon.getDrawable();
                        animationDrawable.start();
                    }
                    titleSpeakState = 1;

                }
                break;
            case 1:
            case 2:
            case 3:
                // A speaker still at 0 was tapped but has not started yet. It is left pending for
                // the next state-0 event rather than being cleared when an earlier clip ends.
                if (fontSpeakState != 0) fontSpeakState = -1;
                if (titleSpeakState != 0) titleSpeakState = -1;
                if (sentenceSpeakState != 0) sentenceSpeakState = -1;

                Context context = this.getContext();
                if (context != null && !isDetached()) {
                    mSenSpeakerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_speaker_green_2));
                    mTitleSpeakerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_speaker_green_2));
                }
                // stopSpeaking is called on every such event, whether or not the font speaker was
                // playing.
                mFontSpeaker.stopSpeaking();
                break;
            default:
                break;
        }
    }

    /**
     * Set only when the reveal animation ends; until then, taps on the title and sentence speakers
     * do nothing.
     */
    private boolean revealed = false;

    /**
     * Each offset comes from on-screen positions at the moment of the call, so the front views
     * must already be laid out. Example: with mTitleTxt at (100, 300) and mFontContent at (60,
     * 700), the content slides 40 and -400 pixels while shrinking to half size and fading out over
     * 200 ms. The speaker does the same toward mTitleSpeaker, shrinking to 0.3.
     */
    private void playRevealAnimation() {
        int[] titleLoc = new int[2];
        int[] titlePinyin = new int[2];
        mTitlePinyin.getLocationOnScreen(titlePinyin);
        mTitleTxt.getLocationOnScreen(titleLoc);
        int[] fontLoc = new int[2];
        mFontContent.getLocationOnScreen(fontLoc);

        ObjectAnimator moveContainerX = ObjectAnimator.ofFloat(mFontContent, "translationX", 0, (titleLoc[0] - fontLoc[0]));
        ObjectAnimator moveContainerY = ObjectAnimator.ofFloat(mFontContent, "translationY", 0, (titleLoc[1] - fontLoc[1]));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mFontContent, "scaleX", 1, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mFontContent, "scaleY", 1, 0.5f);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mFontContent, "alpha", 1, 0);

        AnimatorSet moveSet = new AnimatorSet();
        moveSet.setDuration(200);
        moveSet.playTogether(fadeOut, scaleY, scaleX, moveContainerX, moveContainerY);


        int[] speakLoc = new int[2];
        mTitleSpeaker.getLocationOnScreen(speakLoc);
        int[] fontSpeakLoc = new int[2];
        mFontSpeaker.getLocationOnScreen(fontSpeakLoc);

        ObjectAnimator fScaleX = ObjectAnimator.ofFloat(mFontSpeaker, "scaleX", 1, 0.3f);
        ObjectAnimator fScaleY = ObjectAnimator.ofFloat(mFontSpeaker, "scaleY", 1, 0.3f);
        ObjectAnimator moveSpeakerX = ObjectAnimator.ofFloat(mFontSpeaker, "translationX", 0, (speakLoc[0] - fontSpeakLoc[0]));
        ObjectAnimator moveSpeakerY = ObjectAnimator.ofFloat(mFontSpeaker, "translationY", 0, (speakLoc[1] - fontSpeakLoc[1]));
        ObjectAnimator fadeOutSpeaker = ObjectAnimator.ofFloat(mFontSpeaker, "alpha", 1, 0);

        AnimatorSet speakSet = new AnimatorSet();
        speakSet.setDuration(200);
        speakSet.playTogether(fScaleX, fScaleY, moveSpeakerX, moveSpeakerY, fadeOutSpeaker);

        // The parent set has no duration of its own, so each child keeps its 200 ms and both
        // children run side by side.
        AnimatorSet sets = new AnimatorSet();
        sets.playTogether(speakSet, moveSet);
        sets.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // unbind nulls the bound views, so if the view was destroyed before the animation
                // finished there is nothing left to update.
                if (mFontLayout == null) {
                    return;
                }
                mFontLayout.setVisibility(View.GONE);
                // The fade transition is started before the visibility changes, so containers 1
                // and 2 fade in rather than appearing at once.
                TransitionManager.beginDelayedTransition(mScrollviewLayout, new Fade());
                mContainer1.setVisibility(View.VISIBLE);
                mContainer2.setVisibility(View.VISIBLE);
                revealed = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        sets.start();
    }

    @Override
    public void onStartAnswer() {

    }

    @Override
    protected int setupView() {
        // bindWordData rethrows a wrong model type as ClassCastException. It is caught here, -1 is
        // returned and super.setupView is skipped.
        try {
            bindWordData();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    /**
     * Becomes true on the first forget tap, when the reveal animation starts, whereas revealed
     * waits for the animation to end. A second forget tap during that window already takes the
     * translation branch.
     */
    boolean introPlayed = false;

    private void bindWordData() {

        initBaseViews();
        try {
            // A plain cast. The catch turns a type mismatch into a new exception with its own
            // message, which setupView then catches.
            wordModel = (WordDisplayQuestion) this.question.Model;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        mTitleTxt.setText(WordTextHelper.getHanziText(wordModel.Word));
        mTitlePinyin.setText(wordModel.Word.getSepPinyin());
        mTrans.setText(WordTextHelper.getTranslationText(wordModel.Word));

        mFontHanzi.setText(WordTextHelper.getHanziText(wordModel.Word));
        mFontPinyin.setText(wordModel.Word.getSepPinyin());

        mSenTrans.setText(wordModel.Sentence.Trans);

        // The returned list is read as pinyin at index 0 and hanzi at index 1, so it must hold at
        // least two entries.
        List<SpannableStringBuilder> builders = PinyinSpans.buildHighlightedById(
                wordModel.getSentence(), wordModel.Kpid, true, false, null);
        mSenHanzi.setText(builders.get(1));
        mSenPinyin.setText(builders.get(0));

        // The front speaker and the whole front layout play the word's audio whether or not the
        // card is revealed. The title and sentence speakers below play only once revealed is true.
        mFontSpeaker.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before playFile so that the state-0 event for this clip finds the font
                // speaker pending.
                fontSpeakState = 0;
                playFile(WordTextHelper.buildAudioFileName(wordModel.Word.Pron), true, true);
            }
        });

        mTitleSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (revealed) {
                    titleSpeakState = 0;
                    playFile(WordTextHelper.buildAudioFileName(wordModel.Word.Pron), true, true);
                }
            }
        });


        mSenSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (revealed) {
                    sentenceSpeakState = 0;
                    // The sentence plays its own AudioFileName with the last flag false, whereas
                    // the three word-audio calls pass true.
                    playFile(wordModel.getSentence().AudioFileName, true, false);
                }
            }
        });

        mFontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSpeakState = 0;
                playFile(WordTextHelper.buildAudioFileName(wordModel.Word.Pron), true, true);
            }
        });


        // Applied last, so the hanzi visibility matches the current setting once all texts are
        // set.
        refreshDisplaySetting();
    }

    @OnClick({R.id.forget_btn, R.id.remeber_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_btn:
                // Both buttons ignore a tap that ClickGuard.isFastClick reports as too quick. This
                // check is in addition to the debouncing applied by the view binding.
                if (!ClickGuard.isFastClick()) {
                    advanceCard();
                }
                break;
            case R.id.remeber_btn:
                if (!ClickGuard.isFastClick()) {
                    // Remembering skips the reveal and translation steps and moves to the next
                    // question at once.
                    lessonView.setControlsEnabled(true, false);
                    lessonView.nextQuestion();
                }
                break;
        }
    }

    // The first tap reveals the word details; the next one shows the translation.
    private void advanceCard() {
        if (!introPlayed) {
            playRevealAnimation();
            introPlayed = true;
        } else {
            TransitionManager.beginDelayedTransition(mScrollviewLayout, new Fade());
            mContainer3.setVisibility(View.VISIBLE);
            mBottomBtnContainer.setVisibility(View.GONE);
            // Once the translation is shown, the card's own buttons are disabled. A
            // ButtonConfigEvent with entries for BUTTON_CHECK and BUTTON_CONTINUE is then posted
            // on the default bus before resetFragmentState runs.
            setButtonsEnabled(false);
            lessonView.setControlsEnabled(true, false);
            ButtonConfigEvent event = new ButtonConfigEvent();
            event.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
            event.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
            EventBus.getDefault().post(event);
            resetFragmentState();
        }
    }

    private void refreshDisplaySetting() {
        // A setting of 0 hides all three hanzi views and any other value shows them. The pinyin
        // views are not touched here.
        int switchValue = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        switch (switchValue){
            case 0:
                mTitleTxt.setVisibility(View.GONE);
                mSenHanzi.setVisibility(View.GONE);
                mFontHanzi.setVisibility(View.GONE);
                break;
            default:
                mTitleTxt.setVisibility(View.VISIBLE);
                mSenHanzi.setVisibility(View.VISIBLE);
                mFontHanzi.setVisibility(View.VISIBLE);
                break;
        }
    }
}
