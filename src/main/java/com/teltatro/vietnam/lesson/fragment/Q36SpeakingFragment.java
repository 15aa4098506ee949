/*
 * Runs one sentence-speaking exercise. It shows the sentence as tappable words with its
 * translation, records the learner through VoiceRecorder, passes the recording to VoiceScore, and
 * recolors the words from the per-character array that comes back. A mic tap goes through
 * lessonView.openDetail to beginSpeakingAttempt, which starts recording and queues a hint message
 * and a timeout message on uiHandler. endSpeakingAttempt is reached by that timeout or by tapping
 * the wave or the counter; it stops recording, scores the recording and hands the result to
 * onScoreReceived. That method keeps the best score, the attempt count and the history, slides in
 * a result label, and decides pass or fail, treating a third failure as a pass. Replay of the
 * sentence and replay of the learner's own recording share isAudioPlaying, and EventBus
 * audio-state events drive the speaker icon while the fragment is started.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.Sentence;
import app.content.model.Word;
import app.exercise.question.SentenceQuestion;
import app.model.TextFlag;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.PermissionHelper;
import app.lesson.wordview.WordListBuilder;
import app.audio.VoiceRecorder;
import app.config2.AppPreferences;
import app.lesson.state.AudioStateEvent;
import app.lesson.state.ButtonConfigEvent;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.AudioController;
import com.teltatro.vietnam.baseUI.widget.SpeakingResultLabel;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.WaveformView;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.oralkungfu.VoiceScore;
import com.transitionseverywhere.Recolor;
import com.transitionseverywhere.TransitionManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment passes itself to WordListBuilder as click listener, long-click listener and
 * FinishCallback. Its onFinish runs resetRecordState, so a finish call made during recording
 * abandons the attempt without scoring it.
 */
public class Q36SpeakingFragment extends BaseLessonFragment implements BaseLessonFragment.FinishCallback, WordListBuilder.WordClickListener, WordListBuilder.WordLongClickListener {

    /**
     * 在开始录音指定时长后，应该提示用户可以停止录音
     */
    private static final long FIRST_HINT_DELAY = 4000;
    /**
     * 最长录音时长
     */
    private static final long RECORD_TIMEOUT = 15000;

    @BindView(R.id.trans)
    TextView mTrans;

    @BindView(R.id.skip_btn)
    TextView mSkipBtn;

    @BindView(R.id.record_remainder)
    TextView mRecordRemainder;

    @BindView(R.id.audion_controller)
    AudioController mAudionController;

    @BindView(R.id.wave)
    WaveformView mWave;

    @BindView(R.id.control_container)
    FrameLayout mControlContainer;

    @BindView(R.id.resutl_label)
    SpeakingResultLabel mResultLabel;

    @BindView(R.id.title_container)
    FrameLayout mTitleContainer;

    @BindView(R.id.main_container)
    ToolTipRelativeLayout mMainContainer;

    @BindView(R.id.record_remainder_container)
    FrameLayout mRecordRemainderContainer;

    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;

    @BindView(R.id.title)
    PowerFlowLayout mTitle;


    private SentenceQuestion model;
    /**
     * Replaced by model.Sentence in bindModel; the word layouts, audio playback and scoring all
     * read it.
     */
    private Sentence sentence = new Sentence();

    /**
     * Created in bindModel; the attempt and replay methods assume bindModel has already run.
     */
    private VoiceRecorder audioRecorder;
    private VoiceScore voiceScore;
    /**
     * Message codes for uiHandler; several removal calls use the literal 0, which equals
     * MSG_START_HINT.
     */
    private int MSG_START_HINT = 0;
    private int MSG_RECORD_TIMEOUT = 1;
    /**
     * True while the sentence audio or the recorded attempt is playing; flipped by toggleReplay
     * and the speaker click, and cleared by onReplayFinished.
     */
    private boolean isAudioPlaying = false;
    /**
     * True from beginSpeakingAttempt until endSpeakingAttempt or resetRecordState; the blink timer
     * and volumeHandler only act while it is true.
     */
    private boolean isRecording = false;
    /**
     * Emptied when each attempt starts, then holding exactly the one score array of the latest
     * scored attempt. onResume uses its emptiness to choose between colored and plain words.
     */
    private ArrayList<float[]> recordedFrames = new ArrayList<>();

    /**
     * Counts failed attempts before passing; reaching 3 marks the question passed.
     */
    private int failCount = 0;
    private boolean isPassed = false;
    private boolean hasFinishedRound = false;
    /**
     * Set when a score of 3 or more arrives with fewer than 3 failures, while isPassed is set by
     * either kind of pass.
     */
    private boolean isFastPass = false;

    /**
     * Best raw score, number of scored attempts and each score rounded to two decimals, reported
     * through getCurrentLessonScore, getScoreTime and getSpeakingScores.
     */
    private float maxScore = 0;
    private int scoreCount = 0;
    private List<Float> scoreHistory = new ArrayList<>();
    /**
     * Wall-clock milliseconds at which the current attempt began; onScoreReceived subtracts it to
     * report the attempt's duration.
     */
    private long recordStartTime;
    private Disposable timerDisposable = null;

    /**
     * Handler for the record state. Once the user starts recording, two
     * messages are scheduled: the first one starts blinking the record hint,
     * the second one stops the recording on timeout.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached, or while isAdded() is false, are
            // dropped before they touch any views.
            if (getActivity() == null || !isAdded())
                return;
            // Fires 4 s after recording starts. From then on the counter text alternates red and
            // grey every 500 ms until recording stops.
            if (msg.what == MSG_START_HINT) {
                dismissTooltips();

                // Only one blink timer may run; endSpeakingAttempt, resetRecordState and onDestroyView dispose it
                // through this field.
                timerDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            // This flag belongs to one subscription, so each new timer starts with
                            // red on its first tick.
                            boolean useRedColor = true;

                            @Override
                            public void accept(Long aLong) throws Exception {
                                Log.d("trans", "start trans");
                                // Once recording ends, the timer disposes itself on its next tick
                                // even if no other path disposed it.
                                if (isRecording) {
                                    if (mMainContainer != null) {

                                        // Recolor animates the text color change inside
                                        // mMainContainer instead of switching it instantly.
                                        TransitionManager.beginDelayedTransition(mMainContainer, new Recolor());

                                        if (useRedColor) {
                                            mRecordRemainder.setTextColor(Color.parseColor("#ee3f4d"));
                                        } else {
                                            mRecordRemainder.setTextColor(Color.parseColor("#c3c3c9"));
                                        }
                                        useRedColor = !useRedColor;
                                    }
                                } else if (timerDisposable != null) {
                                    timerDisposable.dispose();
                                }
                            }
                        });
            } else if (msg.what == MSG_RECORD_TIMEOUT) {
                // Reached 15 s after recording starts unless endSpeakingAttempt removed the
                // message first. The attempt is then scored as if the user had stopped it.
                dismissTooltips();
                // Stop the recording
                endSpeakingAttempt();
            }
        }
    };

    /**
     * VoiceRecorder posts amplitudes here as what 0, with the value in arg1. Messages arriving
     * after recording has stopped are ignored.
     */
    private Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && isRecording) {
                updateVolume(msg.arg1);
            }
        }
    };

    /**
     * VoiceRecorder reports the end of a replay with what 2, which resets isAudioPlaying and the
     * ear-pod icon.
     */
    private Handler replayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                onReplayFinished();
            }
        }
    };
    /**
     * onAnimationEnd fires for both forward and reverse runs of resultAnimator. This flag marks
     * the reverse run, the only one that should hide the label.
     */
    private boolean isResultReversing = false;
    private ValueAnimator resultAnimator;

    /**
     * State of the speaker playback:
     * -1: nothing, 0: speaker clicked, 1: speaker audio started
     */
    private int earPodState = -1;

    /**
     * Score of the latest attempt, zeroed when an attempt starts and kept with recordedFrames for
     * the redraw in onResume.
     */
    private float lastScore;

    @Override
    protected int getResultStatus() {
        return 0;
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        return new ArrayList<>();
    }

    private void playSentenceAudio() {
        // Used for the automatic play in onStartAnswer and for the speaker button.
        playFile(sentence.AudioFileName, true, false);
    }


    private void bindModel() {
        if (!isShortcut()) {
            setButtonsEnabled(true);
        }
        setAnswerPending(true);
        // A model of another type is logged and rethrown with a fixed message. setupView catches
        // it and returns -1 without running super.setupView.
        try {
            model = (SentenceQuestion) question.Model;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        this.sentence = model.Sentence;

        WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
        config.wordClickListener = this;
        config.wordLongClickListener = this;

        // The short layout passes 3, 3 to fillWordViews and the normal layout 4, 4. Redraws in
        // beginSpeakingAttempt and onResume always pass 3, 3.
        if (getLayoutMode() != 0) {
            WordListBuilder.fillWordViews(sentence, mTitle, R.color.color_black_text, -1, 3, 3,
                    config, this, true, false, true, true, getActivity());
        } else {
            WordListBuilder.fillWordViews(sentence, mTitle, R.color.color_black_text, -1, 4, 4,
                    config, this, true, false, true, true, getActivity());
        }


        mTrans.setText(sentence.Trans);

        // Once the result label has been laid out, it is widened to 80% of the screen, rounding
        // half up: a 1080 px screen gives 864.5, stored as 864. The listener removes itself so
        // this runs only once.
        mResultLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded())
                    return;
                mResultLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = mResultLabel.getLayoutParams();
                params.width = (int) (DisplayUtil.getScreenWidth() * 0.8f + 0.5f);
                mResultLabel.setLayoutParams(params);

            }
        });

        mAudionController.setMicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attempt starts from the onDenied method of the callback handed to openDetail
                // with the microphone permission set, and only while the fragment is still
                // attached.
                lessonView.openDetail(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        if (!isAdded())
                            return;
                        dismissTooltips();
                        beginSpeakingAttempt();
                    }
                }, PermissionHelper.MICROPHONE_PERMISSIONS);
            }
        });

        // Tapping the counter, or the waveform below, ends the attempt early and scores what was
        // recorded so far.
        mRecordRemainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSpeakingAttempt();
            }
        });

        mAudionController.setEarPodVisible(false);
        mAudionController.setMicLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMicLongClickTip(v);
                return true;
            }
        });
        // Returning false leaves the touch unconsumed, so the controller's click and long-click
        // handling still run. Lifting the finger only clears tooltips, including the long-press
        // tip.
        mAudionController.setMicTouchEventListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissTooltips();
                }
                return false;
            }
        });
        // The ear pod replays the learner's own recording. Its icon is reset first, and setting
        // earPodState to -1 drops any pending speaker tracking.
        mAudionController.setEarPodClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudionController.resetEarPod();
                earPodState = -1;
                toggleReplay();
            }
        });
        // Stops any playback already running, then plays the sentence again. earPodState 0 lets
        // the next AudioStateEvent with state 0 reset the speaker icon and move the state to 1.
        mAudionController.setSpeakerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                earPodState = 0;
                if (isAudioPlaying) {
                    audioRecorder.stopPlayback();
                    isAudioPlaying = !isAudioPlaying;
                }
                playSentenceAudio();

            }
        });
        mWave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSpeakingAttempt();
            }
        });

        // Rapid repeat taps and taps in shortcut mode are ignored; any other tap moves on to the
        // next question.
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (isShortcut()) {
                    return;
                }
                lessonView.nextQuestion();
            }
        });

        if (!isShortcut()) {
            mSkipBtn.setVisibility(View.VISIBLE);
            mSkipBtn.setClickable(true);
        }


        // Volume and replay callbacks from the recorder arrive through the handlers above.
        audioRecorder = new VoiceRecorder();
        audioRecorder.setVolumnHandler(volumeHandler);
        audioRecorder.setReplayHandler(replayHandler);
        voiceScore = new VoiceScore(getActivity());

        // Slides the label in from 80% of the screen width off the left edge to its resting x; on
        // a 1000 px screen it runs from -800 to 0 over 500 ms. reverse() plays the same path back
        // out.
        resultAnimator = ObjectAnimator.ofFloat(mResultLabel, "translationX", DisplayUtil.getScreenWidth() * -1 * 0.8f, 0);
        resultAnimator.setDuration(500);
        resultAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Hides the label only at the end of a reverse run, leaving it shown after it has slid
            // in.
            @Override
            public void onAnimationEnd(Animator animation) {
                hideResultLabel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Type 0 shows perfect, 1 correct and 2 error; any other value keeps the label's previous
     * content but still animates it in.
     */
    private void showResultIcon(int resultType) {
        isResultReversing = false;
        mResultLabel.setVisibility(View.VISIBLE);

        switch (resultType) {
            case 0: {
                mResultLabel.showPerfect();
                break;
            }
            case 1: {
                mResultLabel.showCorrect();
                break;
            }
            case 2: {
                mResultLabel.showError();
                break;
            }
        }
        resultAnimator.start();
    }

    /**
     * State is reset before recording starts, so the attempt does not inherit the previous score,
     * frames or visible result.
     */
    private void beginSpeakingAttempt() {
        setButtonsEnabled(true);
        mAudionController.resetControls();


        // Reset the title container
        WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
        config.wordClickListener = this;
        config.wordLongClickListener = this;
        WordListBuilder.fillWordViews(sentence, mTitle, R.color.color_black_text, -1, 3, 3,
                config, this, true, false, true, true, getActivity());

        isRecording = true;
        isAudioPlaying = false;

        // Record the start time of the recording
        recordStartTime = System.currentTimeMillis();
        mRecordRemainder.setTextColor(Color.parseColor("#c3c3c9"));
        mSkipBtn.setVisibility(View.INVISIBLE);
        mSkipBtn.setClickable(false);
        // Slides out any result label left from the previous attempt.
        reverseResultAnimation();
        mAudionController.setVisibility(View.GONE);
        mWave.setVisibility(View.VISIBLE);
        mRecordRemainder.setVisibility(View.VISIBLE);
        recordedFrames.clear();
        lastScore = 0;

        restoreSelection();
        // Stops any replay before recordScore begins.
        audioRecorder.stopPlayback();
        audioRecorder.recordScore();

        // Messages are queued only while the fragment is attached. Without them, neither the blink
        // nor the 15 s auto-stop happens for this attempt.
        if (getActivity() != null && isAdded()) {
            // Schedule the hint message
            uiHandler.sendEmptyMessageDelayed(MSG_START_HINT, FIRST_HINT_DELAY);

            // Schedule the record timeout
            uiHandler.sendEmptyMessageDelayed(MSG_RECORD_TIMEOUT, RECORD_TIMEOUT);
        }
    }

    private void endSpeakingAttempt() {
        // The blink timer is disposed and the pending timeout cancelled, so an early stop is not
        // followed by a second, timed-out call to this method.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        uiHandler.removeMessages(MSG_RECORD_TIMEOUT);

        mRecordRemainder.setTextColor(Color.parseColor("#c3c3c9"));
        isRecording = false;
        // 0 is MSG_START_HINT; removing it stops a blink that has not started yet when recording
        // lasted under 4 s.
        uiHandler.removeMessages(0);

        mAudionController.setVisibility(View.VISIBLE);
        mWave.setVisibility(View.GONE);
        mRecordRemainder.setVisibility(View.GONE);

        // Read the recording from the score file
        audioRecorder.stopRecording();
        // The array has one slot per character of the sentence. It is passed to voiceScore.c with
        // the score file and the sentence's acoustics, then used as the frame for recoloring,
        // while the returned float becomes lastScore.
        float[] score = new float[sentence.getCharCount()];
        lastScore = voiceScore.c(audioRecorder.getScoreFilePath(), sentence.Acoustics, score);

        // Only the latest attempt's frame is kept.
        recordedFrames.clear();
        recordedFrames.add(score);
        onScoreReceived(lastScore, score);

        // Drops amplitude messages still queued from the recording.
        volumeHandler.removeMessages(0);
        mAudionController.setEarPodVisible(true);

        // A stored value of 0 means this has not run before. resetProgress is called once, 1 s
        // later on the main thread and only if the fragment is still attached, and the value is
        // set to 1 so later attempts skip it.
        int isShowed = AppPreferences.getInstance(BaseApplication.getContext()).getSpeakingDisplayTime();
        if (isShowed == 0) {
            Observable.just(1).delay(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (!isAdded())
                                return;
                            resetProgress();
                        }
                    });
            AppPreferences.getInstance(BaseApplication.getContext()).setSpeakingDisplayTime(1);
        }
    }

    /**
     * Adjust the volume of the waveform,
     * <p>
     * A certain threshold has been set up to convert
     * the sound wave into the normalized amplitude.
     */
    private void updateVolume(int amplitude) {
        // Amplitudes up to 300 map to 0 and the rest scale by 1/350 with no upper clamp: 475 gives
        // 0.5, 650 gives 1.0 and 1000 gives 2.0.
        if (mWave != null) {
            float volumn;

            // A certain of amplitude has been used as a threshold
            // to make the initial volume equals to zero
            int threshold = 300;

            if (amplitude >= threshold) {
                volumn = 1.0f * (amplitude - threshold) / 350;
            } else {
                volumn = 0;
            }

            mWave.setAmplitude(volumn);
        }
    }

    public void showMicLongClickTip(View v) {
        String content = getResources().getString(R.string.speak_long_click_tip);
        // The tip is anchored on the long-pressed view; the mic touch listener dismisses it when
        // the finger lifts.
        showRootTooltip(content, v, true, 0);
    }

    /**
     * Puts the controls back in their idle layout. Unlike endSpeakingAttempt, it stops a running
     * attempt without scoring it.
     */
    private void resetRecordState() {
        mWave.setVisibility(View.GONE);
        mAudionController.setVisibility(View.VISIBLE);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        mRecordRemainder.setTextColor(Color.parseColor("#c3c3c9"));
        mRecordRemainder.setVisibility(View.GONE);
        // A passed question keeps the answer buttons disabled and leaves the skip button as it is.
        if (isPassed) {
            setButtonsEnabled(false);
        } else {
            setButtonsEnabled(true);
            mSkipBtn.setVisibility(View.VISIBLE);
            mSkipBtn.setClickable(true);
        }
        if (isRecording) {
            audioRecorder.stopRecording();
            isRecording = false;
            volumeHandler.removeMessages(0);
            uiHandler.removeMessages(0);
            uiHandler.removeMessages(MSG_RECORD_TIMEOUT);
        }
        if (isAudioPlaying) {
            audioRecorder.stopPlayback();
        }
    }

    @Override
    public void onStartAnswer() {
        // Plays the sentence audio once answering starts.
        playSentenceAudio();
    }

    @Override
    public void onFinish() {
        resetRecordState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must come before setupView, because bindModel reads the bound views.
        View view = createView(inflater, R.layout.fragment_q36, container);
        unbinder = ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes the blink timer so it stops ticking after the view is gone.
        super.onDestroyView();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onAudioStateChangedEvent receives events
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    Unbinder unbinder;

    @Override
    protected int setupView() {
        try {
            bindModel();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public String getCurrentAnswer() {
        return super.getCurrentAnswer();
    }

    @Override
    public float getCurrentLessonScore() {
        // Truncates the best score to two decimals: 3.457 gives 345, then 3.45. History entries in
        // onScoreReceived round instead.
        return (int) (100 * maxScore) / 100f;
    }

    @Override
    public int getScoreTime() {
        return scoreCount;
    }

    @Override
    public List<Float> getSpeakingScores() {
        // Returns the live list, so the caller also sees attempts added afterwards.
        return scoreHistory;
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissTooltips();

        // After a view rebuild, a scored attempt is redrawn in its score colors; otherwise the
        // plain word list is rebuilt with the 3, 3 arguments.
        if (recordedFrames.size() > 0) {
            updateScoreDisplay(lastScore, recordedFrames.get(0));
        } else {
            WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
            config.wordClickListener = this;
            config.wordLongClickListener = this;
            WordListBuilder.fillWordViews(sentence, mTitle, R.color.color_black_text, -1, 3, 3,
                    config, this, true, false, true, true, getActivity());
        }
    }

    @Override
    public void onWordClick(Word w, View v, FinishCallback callback) {
        // The callback runs even in shortcut mode; only the word playback is skipped there.
        if (callback != null) {
            callback.onFinish();
        }
        if (isShortcut()) {
            return;
        }
        playWord(w, v);
    }

    @Override
    public void onWordLongClick(Word w, View v) {
        dismissTooltips();
    }

    /**
     * Rebuilds the title as colored words from the per-character frame. The last argument follows
     * the same layout-mode test as bindModel.
     */
    private synchronized void updateScoreDisplay(float score, float[] frame) {

        WordListBuilder.WordClickConfig config = new WordListBuilder.WordClickConfig();
        config.wordClickListener = this;
        config.wordLongClickListener = this;
        WordListBuilder.fillColoredWords(sentence, mTitle, R.color.color_black_text, -1, frame,
                config, this,
                getLayoutMode() != 0, getActivity());
    }

    private boolean onScoreReceived(float score, float[] frame) {
        // Every scored attempt counts, including those made after the question is already passed.
        scoreCount++;
        // Rounds half up to two decimals: 3.456 becomes 346, then 3.46.
        float round_score = (float) Math.round(score * 100) / 100;
        scoreHistory.add(round_score);

        if (score > maxScore)
            maxScore = score;

        // Reports how long the attempt took; a start at T and a score at T+6200 ms passes 6200.
        setStartTime(System.currentTimeMillis() - recordStartTime);

        updateScoreDisplay(score, frame);

        // Scores of 4 and above are perfect, 3 up to 4 correct and below 3 an error; only the
        // first two enable Next.
        if (score >= 3 && score < 4) {
            // Passed
            showResultIcon(1);
            lessonView.setNextEnabled(true);
        } else if (score >= 4) {
            showResultIcon(0);
            lessonView.setNextEnabled(true);
        } else {
            showResultIcon(2);
            lessonView.setNextEnabled(false);
        }

        if (isShortcut()) {
            setButtonsEnabled(false);
        }

        // A pass sets isFastPass when it comes with fewer than 3 earlier failures; failing twice
        // and then scoring 3.2 still counts as fast.
        if (score >= 3) {
            if (failCount < 3) {
                isFastPass = true;
            }
            isPassed = true;
            resetFragmentState();

            setButtonsEnabled(false);
            postStateEvent(true);
            lessonView.setControlsEnabled(true, false);
            return true;
        } else {
            // A low score after an earlier pass no longer counts as a failure, and the answer
            // stays passed.
            if (isPassed) {
                setButtonsEnabled(false);
                postStateEvent(true);
                lessonView.setControlsEnabled(false, false);
                return true;
            } else {
                // The third failure ends the question as if passed, but setControlsEnabled gets
                // false, true instead of true, false.
                failCount++;
                if (failCount == 3) {
                    isPassed = true;
                    resetFragmentState();

                    setButtonsEnabled(false);
                    postStateEvent(true);
                    lessonView.setControlsEnabled(false, true);
                    return true;
                }
            }
        }
        // Reached only for the first and second failures before any pass; outside shortcut mode,
        // skip is offered again.
        lessonView.setControlsEnabled(false, false);
        if (!isPassed) {
            if (!isShortcut()) {
                mSkipBtn.setVisibility(View.VISIBLE);
                mSkipBtn.setClickable(true);
            }
        }

        return true;
    }

    private void hideResultLabel() {
        if (mResultLabel != null) {
            if (isResultReversing) {
                mResultLabel.setVisibility(View.GONE);
            }
        }
    }

    private void reverseResultAnimation() {
        isResultReversing = true;
        resultAnimator.reverse();
    }

    /**
     * Runs from replayHandler when replay ends. mAudionController may already be null once the
     * view is unbound.
     */
    private void onReplayFinished() {
        isAudioPlaying = false;
        if (mAudionController != null) {
            mAudionController.clearEarPod();
        }
    }

    /**
     * The flag is flipped after the call, so a second tap stops playback; onReplayFinished clears
     * the flag when playback ends by itself.
     */
    private void toggleReplay() {
        if (isAudioPlaying)
            audioRecorder.stopPlayback();
        else {
            restoreSelection();
            audioRecorder.playScore();
        }
        isAudioPlaying = !isAudioPlaying;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChangedEvent(AudioStateEvent e) {
        // In case 0 the speaker icon changes only while a speaker tap is waiting. In cases 1 to 3
        // the icon is always cleared.
        switch (e.state) {
            case 0: {
                if (earPodState == 0) {
                    mAudionController.resetSpeaker();
                    earPodState = 1;
                }
                break;
            }
            case 1:
            case 2:
            case 3: {
                if (earPodState != 0) {
                    earPodState = -1;
                }
                mAudionController.clearSpeaker();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean isRecording() {
        return isFastPass;
    }

    /**
     * Posts a sticky ButtonConfigEvent giving the check button 0 and the continue button 3.
     * Because it is sticky, subscribers that register later also receive it. Nothing is posted for
     * false.
     */
    public void postStateEvent(boolean finished) {
        if (finished) {
            ButtonConfigEvent map = new ButtonConfigEvent();
            map.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
            map.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
            EventBus.getDefault().postSticky(map);
        }
    }

}
