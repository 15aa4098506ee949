/*
 * Runs a character-writing exercise inside a lesson: the learner traces a character stroke by
 * stroke in a web-backed CharacterView, and each stroke is scored by the handwriting Recognizer
 * against stroke data loaded from GraphicsDao. An integer mask read from the arguments picks the
 * starting stage and which helpers are shown: the skip step, the collect button, the eye toggle,
 * the countdown flash and auto-submit. The learn stage demonstrates each stroke and, once all
 * strokes are done, hands over to the practice stage, which records each stroke as right or wrong.
 * When practice is done it posts a sticky ButtonConfigEvent and enables the lesson's next step.
 * Audio playback state is shared between the click handlers and an EventBus subscriber that
 * animates the speaker icon.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config2.AppPreferences;
import app.database.GraphicsDao;
import app.database.KnowledgePointDao;
import app.model.TextFlag;
import app.billing.payload.StrokeData;
import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.exercise.question.CharacterQuestion;
import app.lesson.state.AudioStateEvent;
import app.lesson.state.ButtonConfigEvent;
import app.lesson.wordview.ContentFormatter;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.ImageUtils;

import com.teltatro.handwriting.Recognizer;
import com.teltatro.handwriting.Result;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CharacterView;
import com.teltatro.vietnam.baseUI.widget.CountdownTimer;
import com.teltatro.vietnam.baseUI.widget.CustomButton;
import com.teltatro.vietnam.baseUI.widget.SmallCustomButton;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lesson fragment whose view fields are bound by ButterKnife in onCreateView and unbound in
 * onDestroyView, so any delayed callback must check that mCharacterView is not null before using
 * it.
 */
public class WriteHanziFragment extends BaseLessonFragment {
    /**
     * The bundle value under this key is a bit mask of the MODE_ constants below. Each constant is
     * a distinct power of two, so they combine with OR; for example 2|64 = 66 starts in practice
     * with the countdown, auto-submit, and no skip, hint, eye or collect.
     */
    public static final String KEY_MODE = "key_mode";
    public static final int MODE_STAGE_LEARN = 1;
    public static final int MODE_STAGE_PRACTICE = 2;
    public static final int MODE_SHOW_HINT = 4; //提示
    public static final int MODE_SKIP_ENABLED = 8;
    public static final int MODE_SHOW_COLLECT = 16;
    public static final int MODE_SHOW_EYE_OPEN = 32;
    public static final int MODE_COUNTDOWN = 64;
    public static final int MODE_NO_AUTO_SUBMIT = 128;
    private static final int EYE_CLOSED = 0;
    private static final int EYE_OPEN = 1;

    @BindView(R.id.writing_view) CharacterView mCharacterView;
    @BindView(R.id.char_holder) RelativeLayout mCharHolder;
    @BindView(R.id.btn_speak) FrameLayout mBtnSpeak;
    @BindView(R.id.skip_btn) TextView mSkipBtn;
    @BindView(R.id.icon_speaker) ImageView mIconSpeaker;

    @BindView(R.id.stroke_tip) TextView mStrokeTip;

    @BindView(R.id.btn_collect) FrameLayout mBtnCollect;
    @BindView(R.id.icon_collect) ImageView mIconCollect;

    @BindView(R.id.eye_btn) SmallCustomButton mEyeBtn;
    @BindView(R.id.wipe_btn) CustomButton mWipeBtn;

    @BindView(R.id.pinyin) TextView mPinyin;
    @BindView(R.id.trans) TextView mTrans;
    @BindView(R.id.title_container) LinearLayout mTitleContainer;
    @BindView(R.id.title_bar_container) RelativeLayout mTitleBarContainer;
    @BindView(R.id.writing_container) CardView mWritingContainer;
    @BindView(R.id.icon_bar_container) LinearLayout mIconBarContainer;
    @BindView(R.id.controller) RelativeLayout mController;
    @BindView(R.id.step) View mStep;

    @BindView(R.id.cardview_container) RelativeLayout mCardviewContainer;

    Unbinder unbinder;

    private CharacterQuestion question;
    private boolean autoPlay = true;
    // -1: idle, 0: playback requested, 1: playing
    private int audioState = -1;
    /**
     * The default mask is 1|4|8|16|32|64 = 125: learn stage, hint, skip, collect, eye open and
     * countdown, with auto-submit left on because bit 128 is clear.
     */
    private int modeFlags = MODE_STAGE_LEARN
                          | MODE_SHOW_HINT
                          | MODE_SKIP_ENABLED
                          | MODE_SHOW_COLLECT
                          | MODE_SHOW_EYE_OPEN
                          | MODE_COUNTDOWN;
    /**
     * Holds MODE_STAGE_LEARN or MODE_STAGE_PRACTICE; the wipe button acts only in practice.
     */
    private int stage = MODE_STAGE_LEARN;
    /**
     * Tracks whether the gray outline and the stroke demonstrations are shown, and it drives the
     * practice stage's demonstrate calls.
     */
    private int eyeState = EYE_CLOSED;
    /**
     * Non-null only while the practice flash is running; every handler that stops it also sets it
     * back to null.
     */
    private CountdownTimer countdownTimer;

    private StrokeData strokeData;
    private Recognizer recognizer;
    private KnowledgePointDao knowledgePointDao;
    private boolean isCollected = false;

    /**
     * Set to true once the practice stage has handled its last stroke, and read through
     * isFinished().
     */
    private boolean finished = false;
    private boolean autoSubmit = true;
    private boolean showHint = true;
    private boolean showCollect = true;
    private boolean useCountdown = true;
    private boolean skipEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same instance is fetched again and stored in setupQuestion.
        Recognizer.getInstance();
        View v = this.createView(inflater, R.layout.fragment_q38, container);
        unbinder = ButterKnife.bind(this, v);

        // The flags must be parsed before setupView, because setupQuestion reads stage,
        // skipEnabled, showCollect and eyeState to build the screen.
        readArguments();
        int result = this.setupView();
        // A -1 here means the question model could not be cast, so no view is returned for this
        // fragment.
        if(result == -1) {
            return null;
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onDestroyView's unbind the bound field is null, so this call takes effect only
        // when the view was not unbound first.
        if(mCharacterView != null) {
            mCharacterView.destroyWebView();
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the eye and wipe buttons' space in the layout, so hiding them
     * in the learn stage does not shift the writing area.
     */
    private void setControlsVisible(boolean enabled) {
        if(enabled) {
            mEyeBtn.setVisibility(View.VISIBLE);
            mWipeBtn.setVisibility(View.VISIBLE);
        } else {
            mEyeBtn.setVisibility(View.INVISIBLE);
            mWipeBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Learn stage: each stroke is demonstrated over a gray outline before the learner writes it,
     * and the stroke counter is shown. Finishing the last stroke, whether written or filled in
     * after repeated failures, leads to startStageTwo after 500 ms.
     */
    private void startStageOne() {
        stage = MODE_STAGE_LEARN;
        // Old page and write listeners are removed before restart so that the other stage's
        // handlers cannot also react to the reloaded page.
        mCharacterView.clearListeners();
        mCharacterView.restart();
        mCharacterView.resetWriteFailedTimes();

        setControlsVisible(false); //隐藏控制button

        mStrokeTip.setVisibility(View.VISIBLE);
        updateStrokeTip();
        // Drawing must wait for the page to load; writing is turned on only after the canvas,
        // grid, outline and first demonstration are in place.
        mCharacterView.setPageListener(new CharacterView.PageListener() {
            @Override
            public void onPageLoaded(WebView view, String url) {
                if (mCharacterView != null) {
                    mCharacterView.initCanvas();
                    mCharacterView.showGrid();
                    mCharacterView.drawGrayGraph();
                    mCharacterView.demonstrateCurrentStroke();

                    // The guide finger appears only on the first stroke, and only until the
                    // preference records it as shown. onDestroyView sets that preference.
                    if (mCharacterView.getCurrentStrokeIndex() == 0 && !AppPreferences.getInstance(getContext()).isWritingFingerShowed()) {
                        mCharacterView.showGuideFinger(0);
                    }
                    mCharacterView.setHandwritingEnabled(true);
                }
            }

            @Override
            public void onDemonstrationFinished(CharacterView view) {

            }
        });

        mCharacterView.setWriteListener(new CharacterView.WriteListener() {
            @Override
            public void onWriteStart() {
                // The recognizer gets the character code, the index of the stroke being written,
                // the learner's normalized points, the reference points for that stroke and the
                // scale; it can return null, which is treated as a failed stroke.
                Result result = recognizer.ja(WriteHanziFragment.this.strokeData.getCode(),
                    mCharacterView.getCurrentStrokeIndex(),
                    mCharacterView.getNormalizedPointsForRecognizer(),
                    WriteHanziFragment.this.strokeData.getNormalizedAxisPointsForRecognizer(mCharacterView.getCurrentStrokeIndex()),
                    WriteHanziFragment.this.strokeData.getScale(),
                    getContext());

                // A non-null result with h equal to 1 takes the accepted path; any other value, or
                // null, falls through to the failure branch.
                if(result!=null && result.h==1) {
                    mCharacterView.resetWriteFailedTimes();
                    // While the preference still says the finger has not been shown, the finger is
                    // removed after the first accepted stroke; the preference itself is set only
                    // in onDestroyView.
                    if(!AppPreferences.getInstance(getContext()).isWritingFingerShowed()) {
                        mCharacterView.removeGuideFinger();
                    }
                    // The learner's path is animated and the demonstration is cleared before
                    // nextStroke advances the index, so the tip and the next demonstration refer
                    // to the new stroke.
                    mCharacterView.animateCurrentWritePath();
                    mCharacterView.clearDemonstrateStrokes();
                    mCharacterView.nextStroke();
                    updateStrokeTip();

                    //标记并提示上一笔书写错误
                    if(result.a==2) {
                        showHintToast(getResources().getString(R.string.write_hanzi_hint_backwards));
                    }

                    //标记并提示上一笔书写错误
                    if(result.d==2) {
                        showHintToast(getResources().getString(R.string.write_hanzi_hint_miss_hook));
                    }

                    // After the last stroke, writing is turned off at once so no further input
                    // reaches the recognizer during the 500 ms before the view is cleared for the
                    // practice stage.
                    if (mCharacterView.isAllStrokesDone()) {
                        mCharacterView.setHandwritingEnabled(false);
                        mCharacterView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCharacterView != null) {
                                    mCharacterView.clearAll();
                                    startStageTwo();
                                }
                            }
                        }, 500);

                    } else {
                        mCharacterView.demonstrateCurrentStroke();
                    }
                } else {
                    mCharacterView.markCurrentStrokeWrong();
                    // The failure count is read after the stroke is marked wrong: counts 3 to 5
                    // make the current stroke twinkle, and counts 1 and 2 only show the wrong
                    // mark.
                    if(mCharacterView.getWriteFailedTimes()>=3 && mCharacterView.getWriteFailedTimes()<6) {
                        mCharacterView.twinkleCurrent();
                    } else if(mCharacterView.getWriteFailedTimes()>=6) {
                        mCharacterView.resetWriteFailedTimes();
                        mCharacterView.clearDemonstrateStrokes();
                        mCharacterView.completeCurrentStroke();
                        mCharacterView.nextStroke();
                        updateStrokeTip();

                        if(mCharacterView.isAllStrokesDone()) {
                            mCharacterView.setHandwritingEnabled(false);
                            mCharacterView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCharacterView != null) {
                                        mCharacterView.clearAll();
                                        startStageTwo();
                                    }
                                }
                            }, 500);
                        } else {
                            mCharacterView.demonstrateCurrentStroke();
                            if(!AppPreferences.getInstance(getContext()).isWritingFingerShowed()) {
                                mCharacterView.removeGuideFinger();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWriteEnd() {

            }
        });
    }

    /**
     * Builds the "stroke n of total" tip from the current index. With 5 strokes and index 2 it
     * shows 3 and 5; once all strokes are done the index equals 5, first becomes 0, and it shows 5
     * and 5 rather than 6.
     */
    private void updateStrokeTip() {
        int first = 1;
        if(mCharacterView.getCurrentStrokeIndex() == strokeData.getStrokeNum()) {
            first = 0;
        }
        String t = String.format(getResources().getString(R.string.write_hanzi_play_hint),
            mCharacterView.getCurrentStrokeIndex() + first, strokeData.getStrokeNum());
        mStrokeTip.setText(t);
    }

    /**
     * Practice stage: only the grid is drawn, demonstrations appear only while the eye is open,
     * and every stroke is recorded as right or wrong. The last stroke ends the question, and 500
     * ms later the recorded results are drawn.
     */
    private void startStageTwo() {
        stage = MODE_STAGE_PRACTICE;

        mStrokeTip.setVisibility(View.INVISIBLE);

        setControlsVisible(true);

        mCharacterView.clearListeners();
        mCharacterView.restart();
        mCharacterView.resetWriteFailedTimes();

        mCharacterView.setPageListener(new CharacterView.PageListener() {
            @Override
            public void onPageLoaded(WebView view, String url) {
                if (mCharacterView != null) {
                    mCharacterView.initCanvas();
                    mCharacterView.showGrid();
                    mCharacterView.setHandwritingEnabled(true);
                }
            }

            @Override
            public void onDemonstrationFinished(CharacterView view) {

            }
        });

        // The timer is built with 4000 and 3000 ms arguments, and its onFinish starts it again, so
        // the twinkle of stroke 0 repeats until a handler cancels the timer and sets it to null.
        if(useCountdown) {
            countdownTimer = new CountdownTimer(1000L * 4, 1000L * 3) {
                @Override
                public void onFinish() {
                    countdownTimer.start();
                }

                @Override
                public void onTick(long l) {
                    if (mCharacterView != null) {
                        mCharacterView.twinkle(0);
                    }
                }
            };
            countdownTimer.start();
        }

        mCharacterView.setHandwritingEnabled(true);
        // Writing is already enabled here, but the page listener enables it again after the
        // reload.
        mCharacterView.setWriteListener(new CharacterView.WriteListener() {
            @Override
            public void onWriteStart() {
                Result result = recognizer.ja(WriteHanziFragment.this.strokeData.getCode(),
                    mCharacterView.getCurrentStrokeIndex(),
                    mCharacterView.getNormalizedPointsForRecognizer(),
                    WriteHanziFragment.this.strokeData.getNormalizedAxisPointsForRecognizer(mCharacterView.getCurrentStrokeIndex()),
                    WriteHanziFragment.this.strokeData.getScale(),
                    getContext());
                if(result!=null && result.h==1) {
                    mCharacterView.resetWriteFailedTimes();
                    mCharacterView.animateCurrentWritePath();
                    // Each stroke's state is stored under its index before nextStroke, so
                    // drawWriteResults can later show which strokes were written correctly.
                    mCharacterView.setStrokeState(mCharacterView.getCurrentStrokeIndex(), true);
                    mCharacterView.nextStroke();
                    // With the eye open the outgoing stroke's demonstration is cleared, and the
                    // next one is shown in the not-finished branch below.
                    if(eyeState == EYE_OPEN) {
                        mCharacterView.clearDemonstrateStrokes();
                    }

                    //标记并提示上一笔书写错误
                    if(result.a==2) {
                        showHintToast(getResources().getString(R.string.write_hanzi_hint_backwards));
                    }

                    //标记并提示上一笔书写错误
                    if(result.d==2) {
                        showHintToast(getResources().getString(R.string.write_hanzi_hint_miss_hook));
                    }

                    // End of practice: writing stops, finished is set, the pending answer is
                    // released and a sticky button event is posted. A sticky post stays in
                    // EventBus, so subscribers that register later still receive it.
                    if(mCharacterView.isAllStrokesDone()) {

                        mCharacterView.setHandwritingEnabled(false);

                        finished = true;

                        setAnswerPending(false);

                        ButtonConfigEvent map = new ButtonConfigEvent();
                        map.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
                        map.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
                        EventBus.getDefault().postSticky(map);

                        resetFragmentState();
                        // Done on every completion; the control call below happens only when
                        // auto-submit was not turned off by MODE_NO_AUTO_SUBMIT.
                        WriteHanziFragment.this.lessonView.setNextEnabled(true);
                        if(autoSubmit) {
                            setControlsEnabled(true, false);
                        }

                        // The delayed runnable checks for null because the view may have been
                        // unbound during the 500 ms.
                        mCharacterView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mCharacterView != null) {
                                    mCharacterView.drawWriteResults();
                                }
                            }
                        }, 500);
                    } else {
                        if(eyeState == EYE_OPEN) {
                            mCharacterView.demonstrateCurrentStroke();
                        }
                    }
                } else {
                    mCharacterView.markCurrentStrokeWrong();
                    if(mCharacterView.getWriteFailedTimes()>=3 && mCharacterView.getWriteFailedTimes()<6) {
                        mCharacterView.twinkleCurrent();
                    } else if(mCharacterView.getWriteFailedTimes()>=6) {
                        // After six failures in practice the stroke is filled in but recorded as
                        // false, so it still shows as wrong in the final results.
                        mCharacterView.resetWriteFailedTimes();
                        mCharacterView.completeCurrentStroke();
                        mCharacterView.setStrokeState(mCharacterView.getCurrentStrokeIndex(), false);
                        mCharacterView.nextStroke();
                        if(eyeState==EYE_OPEN) {
                            mCharacterView.clearDemonstrateStrokes();
                        }
                        // This completion mirrors the accepted branch, so changes to the
                        // end-of-question steps must be made in both places.
                        if(mCharacterView.isAllStrokesDone()) {

                            mCharacterView.setHandwritingEnabled(false);

                            finished = true;

                            setAnswerPending(false);

                            ButtonConfigEvent map = new ButtonConfigEvent();
                            map.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
                            map.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
                            EventBus.getDefault().postSticky(map);

                            resetFragmentState();
                            WriteHanziFragment.this.lessonView.setNextEnabled(true);
                            if(autoSubmit) {
                                setControlsEnabled(true, false);
                            }

                            mCharacterView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mCharacterView != null) {
                                        mCharacterView.drawWriteResults();
                                    }
                                }
                            }, 500);
                        } else {
                            if (eyeState == EYE_OPEN) {
                                mCharacterView.demonstrateCurrentStroke();
                            }
                        }
                    }
                }
            }

            @Override
            public void onWriteEnd() {
                // The start of any stroke stops the flash for good, because this stage never starts
                // the timer again.
                if(countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        });
    }

    /**
     * Turns modeFlags into the separate booleans and the starting stage. If both stage bits are
     * set, practice wins because it is tested second; if neither is set, stage keeps its current
     * value.
     */
    private void parseModeFlags() {
        if((modeFlags & MODE_STAGE_LEARN) > 0) {
            stage = MODE_STAGE_LEARN;
        }
        if((modeFlags & MODE_STAGE_PRACTICE) > 0) {
            stage = MODE_STAGE_PRACTICE;
        }
        if((modeFlags & WriteHanziFragment.MODE_SHOW_HINT) > 0) {
            showHint = true;
        } else {
            showHint = false;
        }

        if((modeFlags & WriteHanziFragment.MODE_SKIP_ENABLED) > 0) {
            skipEnabled = true;
        } else {
            skipEnabled = false;
        }

        if((modeFlags & WriteHanziFragment.MODE_SHOW_EYE_OPEN) > 0) {
            eyeState = EYE_OPEN;
        } else {
            eyeState = EYE_CLOSED;
        }

        if((modeFlags & WriteHanziFragment.MODE_COUNTDOWN) > 0) {
            useCountdown = true;
        } else {
            useCountdown = false;
        }

        if((modeFlags & WriteHanziFragment.MODE_SHOW_COLLECT) > 0) {
            showCollect = true;
        } else {
            showCollect = false;
        }

        if((modeFlags & WriteHanziFragment.MODE_NO_AUTO_SUBMIT) > 0) {
            autoSubmit = false;
        } else {
            autoSubmit = true;
        }
    }

    private void readArguments() {
        // A missing key keeps the default mask from the field initializer, and parseModeFlags then
        // derives every flag from the mask.
        modeFlags = getArguments().getInt(KEY_MODE, modeFlags);
        parseModeFlags();
    }

    /**
     * Builds the whole screen from the lesson's question model and then starts the stage chosen by
     * the flags. A model of the wrong type is rethrown as ClassCastException, which setupView
     * turns into -1.
     */
    private void setupQuestion() {
        try {
            question = (CharacterQuestion) super.question.Model;
        }
        catch(ClassCastException ex) {
            ex.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        initBaseViews();
        // The answer stays pending until the practice stage completes and calls
        // setAnswerPending(false).
        setAnswerPending(true);

        knowledgePointDao = new KnowledgePointDao(getContext());
        // Starting state of the collect icon; the click handler keeps this flag in step with the
        // DAO.
        isCollected = knowledgePointDao.isDifficultKp(question.Char.Id);

        String char_value = ContentFormatter.getCharText(question.Char);
        GraphicsDao dao = new GraphicsDao(getContext());
        // Stroke data is looked up by the first character of the character text only, and both the
        // view and the recognizer use it.
        strokeData = dao.getGraphicByCode(ContentFormatter.getCharText(question.Char).charAt(0));
        recognizer = Recognizer.getInstance();

        mCharacterView.setGraphDatum(strokeData);
        mCharacterView.setHandwritingEnabled(false);

        mPinyin.setText(ContentFormatter.getSearchKey(question.Char.Pinyin));

        String trans = ContentFormatter.getTransText(question.Char);
        mTrans.setText(trans);
        // Sizing needs measured sizes, so it runs on the first global layout after the fragment is
        // added and then removes itself, so it runs once.
        mWritingContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until isAdded() is true, the listener stays registered and runs again on the next
                // layout pass.
                if(!isAdded()) {
                    return;
                }
                mWritingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mWritingContainer.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // The writing area is a square: the container height minus the controller height
                // and 40 dp, capped by the width. For example, a height of 1200 px, a controller
                // of 200 px and 40 dp at 120 px give 880, and with a width of 1000 the side is
                // 880.
                int size = Math.min(mWritingContainer.getMeasuredHeight()-mController.getMeasuredHeight()-DisplayUtil.dpToPx(40.0f) , mWritingContainer.getMeasuredWidth());
                mCharHolder.getLayoutParams().width = size;
                mCharHolder.getLayoutParams().height = size;
                mCharHolder.requestLayout();
                lp.width = size;
                lp.height = size;
                mWritingContainer.setLayoutParams(lp);
            }
        });

        mBtnSpeak.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A state of 0 marks a request from this fragment, so onAudioStateChangeEvent
                    // will animate the speaker icon for it.
                    audioState = 0;
                    String fileName = ContentFormatter.getAudioFileName(question.Char.Pron);
                    playFile(fileName, true, true);
                }
            }
        );

        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeated click is ignored; otherwise the question is skipped only when
                // MODE_SKIP_ENABLED was set, with the listeners cleared before advancing.
                if(!ClickGuard.isFastClick()) {
                    if(skipEnabled) {
                        mCharacterView.clearListeners();
                        lessonView.nextQuestion();
                    }
                }
            }
        });

        // Without MODE_SHOW_COLLECT the button is made invisible and unclickable, so its state is
        // never changed here.
        if(showCollect) {
            if (isCollected) {
                ImageUtils.setImageTintedFromResource(mIconCollect, R.drawable.icon_collect_solid, R.color.color_yellow);
            } else {
                ImageUtils.setImageTintedFromResource(mIconCollect, R.drawable.icon_collect_default, R.color.color_green);
            }
            mBtnCollect.setClickable(true);
            mBtnCollect.setVisibility(View.VISIBLE);
            mBtnCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isCollected) {
                        ImageUtils.setImageTintedFromResource(mIconCollect, R.drawable.icon_collect_default, R.color.color_green);
                        knowledgePointDao.removeDifficultKp(question.Char.Id);
                    } else {
                        ImageUtils.setImageTintedFromResource(mIconCollect, R.drawable.icon_collect_solid, R.color.color_yellow);
                        knowledgePointDao.addDifficultKp(question.Char.Id, false);
                    }
                    // The flag is flipped after the DAO call, so each click first undoes whatever
                    // the flag recorded before.
                    isCollected = !isCollected;
                }
            });
        } else {
            mBtnCollect.setClickable(false);
            mBtnCollect.setVisibility(View.INVISIBLE);
        }

        mEyeBtn.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the eye draws the outline and demonstrates the current stroke; closing
                // it removes both.
                if(eyeState == EYE_CLOSED) {
                    mCharacterView.drawGrayGraph();
                    mCharacterView.demonstrateCurrentStroke();
                    eyeState = EYE_OPEN;
                } else {
                    mCharacterView.clearDemonstrateStrokes();
                    mCharacterView.clearGraphStrokes();
                    eyeState = EYE_CLOSED;
                }
                updateEyeButton();

                // Any press of the eye button stops the practice countdown flash for good.
                if(countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        });

        mWipeBtn.setOnCustomButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the learn stage wipe only stops the countdown. In practice it restarts
                // writing from the first stroke with the failure count reset, and shows the first
                // demonstration again only while the eye is open.
                if(stage == MODE_STAGE_PRACTICE) {
                    mCharacterView.setHandwritingEnabled(true);
                    mCharacterView.restart();
                    mCharacterView.resetWriteFailedTimes();
                    if (eyeState == EYE_CLOSED) {
                        mCharacterView.clearWritePaths();
                    } else {
                        mCharacterView.clearWritePaths();
                        mCharacterView.clearDemonstrateStrokes();
                        mCharacterView.demonstrateCurrentStroke();
                    }
                }
                if(countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        });

        updateEyeButton();

        if(skipEnabled) {
            mStep.setVisibility(View.VISIBLE);
        } else {
            mStep.setVisibility(View.INVISIBLE);
        }

        // Only the two stage constants start an exercise; any other stage value leaves the view
        // with writing disabled.
        switch(stage){
            case MODE_STAGE_LEARN:
                startStageOne();
                break;
            case MODE_STAGE_PRACTICE:
                startStageTwo();
                break;
            default: break;
        }
    }

    /**
     * Shows a custom toast placed just above the stroke tip. The y offset is the tip's screen top
     * minus the status bar height, the toast height and the gap; for example 900 - 60 - 100 - 20 =
     * 720 px from the top.
     */
    private void showHintToast(String hint) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_toast, null);
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int[] location = new int[2];
        mStrokeTip.getLocationOnScreen(location);
        TextView toastContent = (TextView)contentView;
        toastContent.setText(hint);
        // Measuring with 0 for both specs is an unspecified measure, which gives the toast's
        // natural height before it is ever laid out.
        contentView.measure(0, 0);
        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0,
            (location[1] - statusBarHeight - contentView.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.bottom_stroke_gap)));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * Any eyeState other than the two constants leaves the icon unchanged.
     */
    private void updateEyeButton() {
        switch (eyeState)
        {
            case EYE_CLOSED:
                mEyeBtn.setImgDrawable(R.drawable.icon_eye_close);
                break;
            case EYE_OPEN:
                mEyeBtn.setImgDrawable(R.drawable.icon_eye_open);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(mCharacterView != null) {
            mCharacterView.destroyWebView();
        }
        unbinder.unbind();
        // Leaving the view marks the guide finger as shown, so later exercises no longer show it
        // on the first stroke.
        if(!AppPreferences.getInstance(BaseApplication.getContext()).isWritingFingerShowed()) {
            AppPreferences.getInstance(BaseApplication.getContext()).setWritingFingerShowed(true);
        }
    }

    @Override
    protected int getResultStatus() {
        showResult();
        return 0;
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus submitStatus) {
        final List<TextFlag> items = new ArrayList<>();
        // Without a scheduler, fromIterable and subscribe run synchronously, so the list is
        // complete before it is returned.
        Observable.fromIterable(super.question.getKp())
            .subscribe(new Consumer<KnowledgePoint>() {
                @Override
                public void accept(KnowledgePoint knowledgePoint) throws Exception {
                    TextFlag item = new TextFlag();
                    item.checked = submitStatus.isRight();
                    item.text = knowledgePoint.Id;
                    items.add(item);
                }
        });
        return items;
    }

    @Override
    protected int setupView() {
        try {
            setupQuestion();
        }
        catch(ClassCastException ex) {
            ex.printStackTrace();
            return -1;
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the character's audio on every resume once the question has been set up, and marks
        // it as a request from this fragment.
        if(autoPlay && this.question != null) {
            String fileName = ContentFormatter.getAudioFileName(this.question.Char.Pron);
            audioState = 0;
            playFile(fileName, true, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The audio subscriber receives events only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangeEvent(AudioStateEvent event){
        switch (event.state) {
            case 0:
                // A state-0 event with no pending request, such as playback started elsewhere,
                // leaves the icon and audioState unchanged.
                if(audioState==0) {
                    Context context = getContext();
                    // The icon is touched only while a context exists and isDetached() is false.
                    if(null!=context && !isDetached()) {
                        mIconSpeaker.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_speaker_green));
                        ((AnimationDrawable) mIconSpeaker.getDrawable()).start();
                    }
                    audioState = 1;
                }
                break;
            case 1:
            case 2:
            case 3:
                // A pending request (0) is kept so that a state event arriving before its own
                // state 0 does not cancel the coming animation; in every other case the state
                // returns to idle.
                if(audioState!=0) {
                    audioState = -1;
                }
                {
                    Context context = getContext();
                    if(null!=context && !isDetached()) {
                        mIconSpeaker.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_speaker_green_2));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only after the practice stage has handled its last stroke.
     */
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void clearAnswer() {}

    /**
     * The check panel's play button replays the character's audio.
     */
    @Override
    public void onStartAnswer() {
        // Nothing plays until setupQuestion has set the question and its character.
        if (question != null && question.Char != null) {
            audioState = 0;
            playFile(ContentFormatter.getAudioFileName(question.Char.Pron), true, true);
        }
    }
}
