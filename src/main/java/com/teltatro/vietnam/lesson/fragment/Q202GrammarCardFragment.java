/*
 * Shows one grammar card of a lesson in stages, filling its views from the question's
 * ExplanationQuestion model when the view is set up. The first tap on the forget button hides the
 * hint and plays a 200 ms animation that shrinks and fades the large floating title toward the
 * real title. When it ends, the sentence and explanation sections appear and the speaker becomes
 * usable. A second tap reveals the last section, hides the two card buttons and posts a sticky
 * ButtonConfigEvent, while the remember button moves straight to the next question. Audio events
 * received between onStart and onStop drive the speaker icon through speakerState.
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

import app.exercise.question.ExplanationQuestion;
import app.lesson.state.AudioStateEvent;
import app.lesson.state.ButtonConfigEvent;
import app.util.ClickGuard;
import app.util.HighlightSpanUtils;
import app.lesson.wordview.PinyinSpans;
import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.model.TextFlag;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Q202GrammarCardFragment extends BaseLessonFragment {
    Unbinder unbinder;
    @BindView(R.id.title_grammar)
    TextView mTitleGrammar;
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
    @BindView(R.id.explaination)
    TextView mExplaination;
    @BindView(R.id.container3)
    RelativeLayout mContainer3;
    @BindView(R.id.scrollview_layout)
    LinearLayout mScrollviewLayout;
    @BindView(R.id.main)
    ScrollView mMain;
    @BindView(R.id.bottom_gradient)
    View mBottomGradient;
    @BindView(R.id.remeber_btn)
    CardView mRemeberBtn;
    @BindView(R.id.forget_btn)
    CardView mForgetBtn;
    @BindView(R.id.bottom_btn_container)
    LinearLayout mBottomBtnContainer;
    @BindView(R.id.font_grammar_title)
    TextView mFontGrammarTitle;
    @BindView(R.id.font_content)
    LinearLayout mFontContent;
    @BindView(R.id.hint_grammar)
    TextView mHintGrammar;
    @BindView(R.id.font_layout)
    RelativeLayout mFontLayout;
    @BindView(R.id.sen_speaker_icon)
    ImageView mSenSpeakerIcon;
    /**
     * Filled by the cast in bindGrammarData and null before it; the speaker click listener and
     * every view text read from it.
     */
    private ExplanationQuestion grammar;
    /**
     * Turns true only in the shrink animation's end callback, so speaker taps made while the
     * floating title is still shown or animating do nothing.
     */
    private boolean explanationShown = false;
    /**
     * Speaker play state: -1 idle, 0 after a speaker tap has asked for playback, 1 once an audio
     * event with state 0 has started the icon animation.
     */
    private int speakerState = -1;
    /**
     * Picks which branch onNextStep takes. It is set right after the animation starts rather than
     * when it ends, so a second tap within the 200 ms already takes the reveal branch.
     */
    boolean animationPlayed = false;
    /**
     * 播放字体收缩动画
     */
    private void playFontShrinkAnimation() {
        // 目标位置 - 大标题的位置
        int[] titleLocation = new int[2];
        // Both positions are screen coordinates read in the same frame, so their difference is the
        // offset from the floating content to the title. For example, a title at (40, 300) and
        // content at (40, 900) give targetX 0 and targetY -600, moving the content 600 px up.
        mTitleGrammar.getLocationOnScreen(titleLocation);
        
        // 当前字体内容的位置
        int[] fontContentLocation = new int[2];
        mFontContent.getLocationOnScreen(fontContentLocation);
        
        // 缩小的比例
        float finalScaleXY = 0.8f;
        
        // 计算位移
        float targetX = titleLocation[0] - fontContentLocation[0];
        float targetY = titleLocation[1] - fontContentLocation[1];
        
        // 创建缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mFontContent, "scaleX", 1.0f, finalScaleXY);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mFontContent, "scaleY", 1.0f, finalScaleXY);
        
        // 创建位移动画
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mFontContent, "translationX", 0, targetX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mFontContent, "translationY", 0, targetY);
        
        // 创建透明度动画，实现渐变消失效果
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mFontContent, "alpha", 1.0f, 0.0f);
        
        // 创建动画集合并设置时长
        AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides the duration of each child, so all five
        // animators run for the same 200 ms.
        animatorSet.setDuration(200); // 动画时长200ms
        animatorSet.playTogether(
                scaleXAnimator, scaleYAnimator,
                translationXAnimator, translationYAnimator,
                alphaAnimator
        );
        
        // 添加监听器，动画结束后隐藏临时view并显示container
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后隐藏大字临时容器
                mFontLayout.setVisibility(View.GONE);
                // Must run before the visibility changes below so the transition captures the
                // before and after states and fades the two sections in.
                TransitionManager.beginDelayedTransition(mScrollviewLayout, new Fade());
                // 显示container1和container2
                mContainer1.setVisibility(View.VISIBLE);
                mContainer2.setVisibility(View.VISIBLE);
                
                // Enables the speaker only now, once the sentence it plays is visible.
                explanationShown = true;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        
        // 启动动画
        animatorSet.start();
    }
    private void bindGrammarData() {
        // Runs before the model cast, so base views are set up even when the cast then fails.
        initBaseViews();
        try {
            // A model of another type raises ClassCastException, which is rethrown with a message;
            // setupView catches it and returns -1.
            grammar = (ExplanationQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        // 设置标题
        mTitleGrammar.setText(grammar.Title);
        
        // 设置浮动字体的标题
        mFontGrammarTitle.setText(grammar.Title);
        
        // The explanation text gets highlight spans in the default color before being shown.
        SpannableStringBuilder explaination = HighlightSpanUtils.highlightWithDefaultColor(getContext(), grammar.Explanation);
        
        mExplaination.setText(explaination);
        // 设置翻译
        mSenTrans.setText(grammar.Sentence.Trans);

        // 设置提示语法
        String strTip = getContext().getResources().getString(R.string.review_title_grammar);
        // The string resource is wrapped in parentheses, so a resource text "X" shows as "(X)".
        mHintGrammar.setText("("+strTip+")");
        // 设置拼音和汉字
        List<SpannableStringBuilder> sentenceSpans = PinyinSpans.buildHighlightedByGroup(grammar.getSentence(), grammar.Kpid, true, false, null);
        mSenHanzi.setText(sentenceSpans.get(1));
        mSenPinyin.setText(sentenceSpans.get(0));

        // 设置播放音频功能
        mSenSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (explanationShown) {
                    // Set to 0 before playFile so the next audio event with state 0 is matched to
                    // this tap and starts the icon animation.
                    speakerState = 0;
                    playFile(grammar.getSentence().AudioFileName, true,false);
                }
            }
        });
        // Applies the display setting at first bind; refresh applies it again later.
        updateHanziVisibility();
    }
    // 第一次点击播放收缩动画，第二次点击显示全部内容
    private void onNextStep() {
        if (!animationPlayed) {
            // Hidden at once, outside any transition, before the floating title starts moving.
            mHintGrammar.setVisibility(View.GONE);

            playFontShrinkAnimation();
            animationPlayed = true;
        }else{
            // Like the animation end callback, starts the fade before the visibility changes so
            // the last section fades in.
            TransitionManager.beginDelayedTransition(mScrollviewLayout, new Fade());
            mContainer3.setVisibility(View.VISIBLE);
            mBottomBtnContainer.setVisibility(View.GONE);
            // Card buttons are disabled and their container hidden, and the lesson's own controls
            // take over from here.
            setButtonsEnabled(false);
            lessonView.setControlsEnabled(true, false);
            ButtonConfigEvent eventMap = new ButtonConfigEvent();
            eventMap.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
            eventMap.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
            // Posted sticky, so a subscriber that registers after this call still receives the
            // latest button configuration.
            EventBus.getDefault().postSticky(eventMap);
            // Clears fragment state once the card reaches its final stage.
            resetFragmentState();
        }
    }

    private void updateHanziVisibility() {
        // A display setting of 0 hides hanzi. refresh applies this again so a setting changed
        // while the card was away is picked up.
        if(AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting() == 0) {
            mSenHanzi.setVisibility(View.GONE);
        } else {
            mSenHanzi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartAnswer() {

    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        return null;
    }

    @Override
    protected int getResultStatus() {
        // Resets fragment state as a side effect of being asked for a result, then always reports
        // 0.
        resetFragmentState();
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, R.layout.fragment_q202, container);
        // Views are bound before setupView because bindGrammarData writes to the bound fields.
        unbinder = ButterKnife.bind(this, v);
        setupView();
        setButtonsEnabled(true);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field and button listener; nothing may touch the views after this.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so audio events arriving while stopped never reach
        // onAudioStateChangeEvent.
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
        // Picks up a display setting that changed while the card was not shown.
        updateHanziVisibility();
    }

    @Override
    protected int setupView() {
        try {
            // On a wrong model type it returns -1 and super.setupView is skipped.
            bindGrammarData();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }
    /**
     * MAIN thread mode delivers events on the main thread, where the icon can be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event) {
        switch (event.state) {
            case 0:
                // Reacts only when a tap on this card asked for playback, then moves to 1 so
                // repeated start events do nothing.
                if (speakerState == 0) {
                    Context ctx = getContext();
                    // The icon is not touched when there is no context or when isDetached() is true.
                    if (ctx != null && (!isDetached())) {
                        mSenSpeakerIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.bg_speaker_green));
                        ((AnimationDrawable) mSenSpeakerIcon.getDrawable()).start();
                    }              
                    speakerState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                // Any other state resets the speaker to idle, except that a pending request at 0
                // is kept. The icon always goes back to the static image.
                if (speakerState != 0) {
                    speakerState = -1;
                }
                Context ctx = getContext();
                if (ctx != null && (!isDetached())) {
                    mSenSpeakerIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.icon_speaker_green_2));
                }
                break;
        }
    }
    @OnClick({R.id.remeber_btn, R.id.forget_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_btn:
                // ClickGuard adds a time-based guard on top of the binding's debouncing, so rapid
                // taps cannot advance two stages at once.
                if (!ClickGuard.isFastClick()) {
                    onNextStep();
                }
                break;
            case R.id.remeber_btn:
                if (!ClickGuard.isFastClick()) {
                    // Re-enables the lesson controls and moves straight to the next question,
                    // skipping the reveal stages.
                    lessonView.setControlsEnabled(true, false);
                    lessonView.nextQuestion();
                }

                break;
            default:
                break;
        }
    }
}
