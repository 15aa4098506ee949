/*
 * Runs one lesson screen. It shows queued questions one at a time as fragments, checks answers
 * with sound and a progress bar, plays or downloads answer audio, tracks active study time and
 * sends feedback reports. onCreate loads the intent data and lesson content through subclass
 * hooks, then shows the first question with loadNextQuestion(true). The check button goes through
 * handleCheck to submitAnswer, which slides in a result panel and scores the answer. The continue
 * button calls loadNextQuestion(false) until the queue is empty, and then the session is reported
 * and onLessonComplete runs. Audio requests are stored under syncLock so that onDownloaded, which
 * may be called off the UI thread, can replay them once a download finishes.
 */
package com.teltatro.vietnam.lesson.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.HttpRequest;
import app.api.DownloadTarget;
import app.api.task.ApiTask;
import app.api.task.FeedbackTask;
import app.audio.SoundEffectPlayer;
import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.KnowledgePoint;
import app.content.model.Lesson;
import app.content.model.Question;
import app.content.model.QuestionSpec;
import app.content.model.Word;
import app.dialog.ConfirmDialog;
import app.dialog.ReportDialog;
import app.dialog.ScreenShotDialog;
import app.dialog.SettingDialog;
import app.dialog.TipDialog;
import app.download2.DownloadManager;
import app.kp.resource.KpResourceManager;
import app.lesson.manager.LessonManager;
import lesson.model.BaseModel;
import lesson.model.LessonSession;
import app.lesson.state.AudioStateEvent;
import app.lesson.state.PlaySpeedChangedEvent;
import app.lesson.state.ButtonConfigEvent;
import app.lesson.state.BottomLayoutConfigEvent;
import app.lesson.util.FragmentWhitelist;
import app.lesson.view.AnswerView;
import app.lesson.view.LessonLimit;
import app.lesson.view.LessonView;
import app.lesson.view.QuestionView;
import app.matching.ButtonStyler;
import app.model.TextFlag;
import app.study.queue.QueueTrace;
import app.util.AudioPlayer;
import app.util.BitmapUtil;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.FragmentTransitions;
import app.util.KeyboardWatcher;
import app.util.ListUtil;
import app.util.LocaleUtils;
import app.util.MediaPathUtil;
import app.util.PermissionHelper;
import app.kp.resource.ResourceKeyUtils;

import com.teltatro.handwriting.Recognizer;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomProgressBar;
import com.teltatro.vietnam.baseUI.widget.DragPanel;
import com.teltatro.vietnam.baseUI.widget.ToolTipConfig;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.frameworks.model.IntPair;
import com.teltatro.vietnam.frameworks.model.IntValue;
import com.teltatro.vietnam.lesson.fragment.Q36SpeakingFragment;
import com.teltatro.vietnam.lesson.fragment.WriteHanziFragment;
import com.teltatro.vietnam.lesson.view.HeaderBar;
import com.teltatro.vietnam.review.activity.ResourceCharDetailActivity;
import com.teltatro.vietnam.review.activity.ResourceGrammarDetailActivity;
import com.teltatro.vietnam.review.activity.ResourceWordDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for lesson screens. Subclasses supply content loading, the settings dialog,
 * fragment preparation, knowledge-point updates, exit handling and completion; the other hooks
 * here are empty or return false by default. The class also acts as the LessonView callback target
 * for question fragments, as the download listener and as the audio play listener, so most
 * fragment interaction goes through these overrides.
 */
public abstract class BaseLessonActivity extends BaseActivity implements LessonView,
        DownloadTarget.DownloadListener, DragPanel.OnDragReleasedListener, AudioPlayer.PlayListener {
    static public final String KEY_SHIELD_TIP = "key_shield_tip";
    /**
     * Bundle key under which onSaveInstanceState writes true; onCreate reads it back to detect a
     * recreated activity.
     */
    public static String RESTORED_KEY;
    public static final String KEY_LESSON_ID = "lesson_id";
    public static final String KEY_LESSON_TYPE = "lesson_type";
    public static final String KEY_LESSON_STATE = "lesson_state";
    public static final String KEY_TOPIC_TYPE = "topic_type";
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_PLAY_ANIMATOR = "play_animator";
    public static final String KEY_LESSON_INDEX = "lesson_index";
    public static final String KEY_REVIEW_TYPE = "review_type";
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    /**
     * Value of lastPlayMode when no playback request has been tracked; clearSelection resets to
     * it.
     */
    protected static final int STATE_NONE = 0;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    /**
     * Keys in the map carried by ButtonConfigEvent: BUTTON_CHECK selects mCheckBtn and
     * BUTTON_CONTINUE selects mContinueBtn. onBtnConfigChangedEvent ignores any other key.
     */
    private static final int BUTTON_CHECK = 0;
    private static final int BUTTON_CONTINUE = 1;
    private static final int ACTION_2 = 2;
    /**
     * Sentinel for pauseTime meaning the activity has not been paused yet, so onResume adds
     * nothing to activeDuration.
     */
    private static final long NO_TIME = -1;
    /**
     * Initial value for both lastAudioId and previousAudioId before any audio id has been
     * recorded.
     */
    private static final String NO_ID = "-1";
    /**
     * Static, so one lock is shared by every instance. It guards the audio request fields written
     * by recordAnswer and submitAnswer and read in onDownloaded.
     */
    private static Object syncLock = new Object();

    /**
     * Set from the saved bundle in onCreate; when true the activity finishes at once instead of
     * rebuilding the lesson.
     */
    public boolean isRestored = false;
    public Context appContext;
    /**
     * The view fields annotated with BindView are null until ButterKnife.bind runs in onCreate
     * after setContentView.
     */
    @BindView(R.id.progress_bar_container)
    protected FrameLayout mProgressBarContainer;
    @BindView(R.id.progress_bar)
    protected CustomProgressBar mProgressBar;

    /**
     * Both looked up inside the check panel each time showCheckPanel inflates it; they are not
     * cleared when the panel is removed.
     */
    protected View contentContainer;
    protected View headContainer;

    @BindView(R.id.header_container)
    protected FrameLayout mHeaderContainer;
    @BindView(R.id.header_bar)
    protected HeaderBar mHeaderBar;
    @BindView(R.id.question_container)
    protected FrameLayout mQuestionContainer;
    @BindView(R.id.continue_btn)
    protected Button mContinueBtn;

    @BindView(R.id.bottom_btn_container)
    protected RelativeLayout mBottomBtnContainer;

    /**
     * Speaker image inside the current check panel. It is swapped to an animated drawable when
     * recording starts and reset by the playback stop, complete and error callbacks.
     */
    private ImageView speakerIcon;
    @BindView(R.id.check_btn)
    protected Button mCheckBtn;
    /**
     * Null while no result panel is shown; showCheckPanel sets it and removeCheckPanel clears it.
     */
    protected View checkPanel;
    @BindView(R.id.forget_btn)
    protected CardView mForgetBtn;
    @BindView(R.id.remeber_btn)
    protected CardView mRemeberBtn;
    @BindView(R.id.remeber_forget_layout)
    LinearLayout mRemeberForgetLayout;
    @BindView(R.id.check_next_layout)
    FrameLayout mCheckAndNextLayout;
    @BindView(R.id.main)
    protected RelativeLayout mMain;
    @BindView(R.id.tip_container)
    protected RelativeLayout mTipContainer;
    @BindView(R.id.global_tip)
    protected ToolTipRelativeLayout mGlobalTip;
    @BindView(R.id.bottom_gradient)
    protected View mBottomGradient;

    @BindView(R.id.tip_for_fragment)
    protected ToolTipRelativeLayout mTipForFragment;

    protected ReportDialog reportDialog;
    protected ScreenShotDialog screenshotDialog;
    /**
     * Source of the question queue, the current question and the check result store used by
     * scoring and progress.
     */
    protected QuestionView questionManager;
    protected Lesson lessonModel;

    protected KpResourceManager downloadManager;
    /**
     * Drag panel inside the current check panel; it is passed to the fragment to build the result
     * view and dimmed while the report screenshot is taken.
     */
    protected DragPanel dragPanel;
    protected View playButton;
    protected View feedbackButton;
    protected SettingDialog settingsDialog;
    protected SoundEffectPlayer soundEffectPlayer;
    /**
     * Fragment currently shown in question_container. Many callers cast it to AnswerView, so it is
     * expected to implement that interface once a question is shown.
     */
    protected Fragment currentFragment = null;
    protected QuestionSpec currentFragmentSpec = null;
    protected TipDialog tipDialog;
    /**
     * Screenshot taken for the report dialog. It is recycled when a new one is taken and when the
     * dialog is dismissed.
     */
    protected Bitmap screenshot = null;
    protected boolean wasPaused = false;
    protected boolean hasKnowledgePoint = false;
    /**
     * Supplies the progress bar maximum and computes the current progress value after each scored
     * answer.
     */
    protected LessonLimit lessonProgress;
    // Start Common Data in Lesson
    protected String lessonId;
    protected String teacherId;
    protected int lessonStep;
    protected ConfirmDialog loadingDialog;
    protected boolean reviewMode;
    protected int lessonTypeValue;
    protected boolean lessonPassed;
    protected int lessonIndex;
    protected int roundCount;
    protected String lessonKey;
    // End Common Data in Lesson
    private String currentAudioSource;
    /**
     * Remote location computed for the latest request, either the pronunciation or the audio URL.
     * onDownloaded compares the reported path with it to tell audio downloads from question data.
     */
    private String currentAudioPath;
    private boolean replayEnabled;
    private boolean fastPlay;
    private boolean slowSpeed;
    /**
     * 0 when untracked, 1 after an interrupting playAudio call and 2 after a non-interrupting one.
     * Only mode 1 lets a repeat call stop playback.
     */
    private int lastPlayMode = STATE_NONE;
    /**
     * Question id and request saved by checkAnswer until onDownloaded passes them to the
     * fragment's showAnswer; both are then reset to null.
     */
    private String pendingRequestId;
    private Word pendingRequest;
    /**
     * Sum of the score times passed to setStartTime that are above 1000.
     */
    public long accumulatedTime = 0;
    /**
     * True while the current fragment class is listed by FragmentWhitelist.isFragmentName; it
     * makes handleCheck wait for the keyboard to close.
     */
    private boolean isSpeakingMode = false;
    private Handler mainHandler;
    /**
     * Set when a check had to wait for the keyboard to hide; setKeyboardVisible runs the deferred
     * submitAnswer and clears it.
     */
    private boolean pendingCheck = false;
    /**
     * Wall-clock start of the session in milliseconds, set at the end of onCreate.
     */
    public long startTime = 0;
    /**
     * Starts equal to startTime and grows by each paused interval, so now minus this value gives
     * the time spent in the foreground.
     */
    public long activeDuration = 0;
    private long pauseTime = NO_TIME;
    protected boolean showResourceLink = false;
    protected ArrayList<BaseModel> pendingItems = new ArrayList<>();
    private boolean keyboardVisible = false;
    /**
     * -1 means no explicit speed was given; onDownloaded then replays through playAudioWithSpeed
     * instead of playAudio.
     */
    private float playbackSpeed = -1;
    private String lastAudioId = NO_ID;
    private String previousAudioId = NO_ID;

    @Override
    public void onDownloadStart() {

    }

    /**
     * Default reports no pending feedback; subclasses may override it.
     */
    public boolean hasPendingFeedback() {
        return false;
    }

    /**
     * Converts milliseconds to seconds for the log. Example: start at 10000, pause at 40000,
     * resume at 70000, so activeDuration is 10000 + 30000 = 40000; reporting at 100000 gives a
     * duration of (100000 - 40000) / 1000 = 60 seconds.
     */
    private void fillSessionInfo(LessonSession session, int type) {
        session.user_id = AppPreferences.getInstance(getApplicationContext()).getSessionUserId();
        session.start_time = startTime / 1000;
        session.duration = (System.currentTimeMillis() - activeDuration) / 1000;
    }

    /**
     * Null-tolerant wrapper so a button config event cannot fail on an unbound button.
     */
    private void applyButtonState(Button button, int state) {
        if (button != null) {
            ButtonStyler.applyState(button, state);
        }
    }

    /* 抽象方法 */
    protected abstract boolean loadLessonContent();

    /**
     * Called on demand by the settings header action when settingsDialog is still null; it is
     * expected to assign settingsDialog, otherwise nothing is shown.
     */
    protected abstract void createSettingsDialog();

    /**
     * loadNextQuestion calls prepareFragment and then bindFragmentSpec with the new spec, both
     * before attachFragment creates the fragment.
     */
    protected abstract void prepareFragment(QuestionSpec spec);

    protected abstract void bindFragmentSpec(QuestionSpec spec);

    /**
     * Receives the score items the fragment builds from the check result in submitAnswer.
     */
    protected abstract void updateKnowledgePoints(List<TextFlag> questions);

    protected abstract void exitLesson();

    protected abstract void onLessonComplete();

    /**
     * Hook for subclasses to add fields to the session log after the common user, start and
     * duration fields are set.
     */
    protected void fillLogExtras(LessonSession session, int type) {
    }

    /**
     * Stops any current playback before queueing, then registers this activity as the listener, so
     * completion comes back through onDownloaded, onDownloadFailed or onCancel.
     */
    private void startDownload(String location, String target) {
        audioPlayer.stopPlayback();
        DownloadManager.DownloadTaskInfo taskInfo = new DownloadManager.DownloadTaskInfo();
        taskInfo.setLocation(location);
        taskInfo.setDownLoadTarget(target);
        taskInfo.setFutureListener(this);
        DownloadManager.enqueue(taskInfo);
    }

    /**
     * Check entry point for the check button and showNextStep. For speaking fragments with the
     * keyboard open it only hides the keyboard and marks pendingCheck; the actual submit happens
     * after setKeyboardVisible sees the keyboard closed.
     */
    private void handleCheck() {
        // While the keyboard is up, hide it first and check once it has closed
        if (this.isSpeakingMode) {
            if (this.keyboardVisible) {
                ((AnswerView) this.currentFragment).hideKeyboard();
                this.pendingCheck = true;
            } else {
                submitAnswer();
            }
        } else {
            submitAnswer();
        }
    }

    /**
     * The panel must be shown first: updatePlayButton uses the playButton it creates and
     * buildSpeakingView receives its dragPanel. A fragment that is not an AnswerView gets the
     * empty panel but no scoring.
     */
    private void submitAnswer() {
        showCheckPanel();
        if (this.currentFragment instanceof AnswerView) {
            updatePlayButton(this.currentFragmentSpec.getModelId());
            AnswerStatus status = (AnswerStatus) ((AnswerView) this.currentFragment).buildSpeakingView(this.dragPanel);
            boolean isSucc = status.isRight();
            // A correct answer plays the correct sound only; a wrong one also calls the
            // onWrongAnswer hook before the result is stored.
            if (isSucc == true) {
                soundEffectPlayer.playCorrect();
            } else {
                soundEffectPlayer.playWrong();
                onWrongAnswer();
            }
            // The result is stored before updateProgressBar, which reads the current question's
            // wrong count from questionManager.
            questionManager.setCheckResult(status);
            updateProgressBar(isSucc);
            updateKnowledgePoints(((AnswerView) this.currentFragment).buildScoreItems(status));
        }
    }

    // 隐藏底部渐变
    private void updateBottomGradient(boolean hide) {
        // true hides the gradient under the bottom buttons; false shows it.
        if (hide) {
            mBottomGradient.setVisibility(View.GONE);
        } else {
            mBottomGradient.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one LessonSession with the shared fields, lets the subclass add extras, then hands it
     * to appendLogData. loadNextQuestion reports with type 1 at the end of the queue and
     * finishLessonSession with type 0.
     */
    protected void reportLesson(int type) {
        LessonSession session = new LessonSession();
        fillSessionInfo(session, type);
        fillLogExtras(session, type);
        appendLogData(session);
    }

    /**
     * Empty by default; subclasses decide where the finished session record goes.
     */
    protected void appendLogData(LessonSession session) {
    }

    /**
     * Inflates a new panel and adds it to mMain on every call; removeCheckPanel, run from
     * loadNextQuestion, is what takes it away again.
     */
    protected void showCheckPanel() {
        this.checkPanel = LayoutInflater.from(this).inflate(R.layout.layout_check_panel, null);
        mMain.addView(checkPanel);
        dragPanel = checkPanel.findViewById(R.id.drag_panel);
        // Pins the panel to the bottom before it slides in.
        dragPanel.alignToBottom();
        this.playButton = checkPanel.findViewById(R.id.btn_play);
        this.feedbackButton = checkPanel.findViewById(R.id.btn_feedback);
        speakerIcon = checkPanel.findViewById(R.id.img_play);
        // Starts recording in the fragment and switches the speaker image to an animated drawable,
        // which is started by casting the drawable back to AnimationDrawable.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerView) currentFragment).startRecording();
                speakerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_speaker_white));
                AnimationDrawable animationDrawable = (AnimationDrawable) speakerIcon.getDrawable();
                animationDrawable.start();
            }
        });
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        // The review link is shown only when showResourceLink is set; otherwise btn_right_holder
        // keeps its layout visibility.
        if (this.showResourceLink) {
            View resourceButton = checkPanel.findViewById(R.id.btn_right_holder);
            ImageView resourceIcon = checkPanel.findViewById(R.id.right_img);
            resourceIcon.setImageResource(R.drawable.icon_review);
            resourceButton.setVisibility(View.VISIBLE);
            resourceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first knowledge point of the current question is used; an empty
                    // list or an empty id does nothing.
                    if (questionManager.getCurrentQuestion().getKp().isEmpty()) {
                        return;
                    }
                    String realId = ((KnowledgePoint) questionManager.getCurrentQuestion().getKp().get(0)).Id;
                    if (TextUtils.isEmpty(realId)) {
                        return;
                    }

                    // The id prefix picks the grammar, character or word detail screen; an id that
                    // matches none of the three prefixes opens nothing.
                    if (ResourceKeyUtils.isGPrefixed(realId)) {
                        ResourceGrammarDetailActivity.launch(appContext, realId);
                    } else if (ResourceKeyUtils.isCPrefixed(realId)) {
                        ResourceCharDetailActivity.start(appContext, realId, true);
                    } else if (ResourceKeyUtils.isWPrefixed(realId)) {
                        ResourceWordDetailActivity.start(appContext, realId);
                    }
                }
            });
        }

        this.contentContainer = checkPanel.findViewById(R.id.content_container);
        this.headContainer = checkPanel.findViewById(R.id.head_container);

        // Measuring with zero specs, which are UNSPECIFIED, gives the panel's natural height
        // before layout, used as the start offset so the panel slides up from just below its final
        // spot over 100 ms.
        checkPanel.measure(0, 0);
        int height = checkPanel.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(checkPanel, "translationY", height, 0).setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Guards against the panel having been removed during the animation. The posted
                // IntPair carries 79 dp in pixels and the panel's measured height for any EventBus
                // subscriber.
                if (checkPanel != null) {
                    int height = checkPanel.getMeasuredHeight();
                    EventBus.getDefault().post(new IntPair(DisplayUtil.dpToPx(79.0F), height));
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void setFeedbackVisible(boolean visible) {
        // Inverted meaning: visible feedback hides the bottom button container and false shows it
        // again.
        if (visible) {
            mBottomBtnContainer.setVisibility(View.GONE);
        } else {
            mBottomBtnContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the teacher id, lesson id, step and type from the intent, with 0 as the default for
     * the ints. It creates the audio player and sound effects, so it must run before any audio
     * call. Returning false makes onCreate finish.
     */
    protected boolean initLessonData() {
        this.lessonModel = LessonManager.getLessonModel();
        this.teacherId = getIntent().getStringExtra("intent_t_id");
        this.lessonId = getIntent().getStringExtra("intent_l_id");
        this.lessonStep = getIntent().getIntExtra("intent_l_s", 0);
        this.lessonTypeValue = getIntent().getIntExtra("intent_l_t", 0);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setPlayListener(this);
        // Lets the hardware volume keys control the music stream that lesson audio uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.soundEffectPlayer = new SoundEffectPlayer(this);
        return true;
    }

    protected void onWrongAnswer() {
    }

    /**
     * Wires the header and bottom buttons; called once from onCreate after views are bound.
     */
    protected void initHeaderActions() {
        this.mHeaderBar.setInfoAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.mHeaderBar.setSettingAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderBar.animateSettings(false);
                if (settingsDialog == null) {
                    createSettingsDialog();
                }
                if (settingsDialog != null) {
                    settingsDialog.show();
                }
            }
        });
        this.mHeaderBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLesson();
            }
        });
        // finishAnswer runs before the fast-click test, so it is called even for a rapid repeat
        // tap while the advance itself is skipped.
        this.mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerView) currentFragment).finishAnswer();
                if (ClickGuard.isFastClick()) {
                    return;
                }

                loadNextQuestion(false);
            }
        });
        // Repeated taps within the ClickGuard window are dropped so one answer is not checked
        // twice.
        this.mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                handleCheck();
            }
        });

        // The fragment tooltip layer ignores touches.
        if (mTipForFragment instanceof ToolTipRelativeLayout) {
            ((ToolTipRelativeLayout) mTipForFragment).setCanTouch(false);
        }
    }

    @Override
    public void showResult() {
        // Dismisses the global hint and hides its container, the opposite of showHint.
        this.mGlobalTip.dismiss();
        this.mTipContainer.setVisibility(View.GONE);
    }

    @Override
    public void showTooltip(CharSequence tip, View anchorView, boolean isLongTip, int gravity) {
        // A null tip is ignored; an empty one is still shown.
        if (tip == null) {
            return;
        }

        if (mTipForFragment == null || !(mTipForFragment instanceof ToolTipRelativeLayout)) {
            return;
        }

        // The direction is the gravity passed in by the caller.
        ToolTipConfig builder = new ToolTipConfig().setText(tip).setDirection(gravity);
        this.mTipForFragment.showToolTipWithFlag(builder, anchorView, isLongTip);
    }

    /**
     * Advances the queue. isSkip is true only for the first question from onCreate, when there is
     * no previous answer to record. With questions left it removes the old panel, stops audio and
     * swaps in the next fragment; with none left it reports the session and plays the end sound.
     */
    protected void loadNextQuestion(boolean isSkip) {
        QueueTrace.recordNextQuestionFragment();
        if (!isSkip) {
            recordQuestionResult();
            this.questionManager.resetQuestions();
        }
        // Trace logging only; any exception from it is swallowed so it cannot block the advance.
        try {
            QueueTrace.recordKpNum("queue size: " + this.questionManager.getQuestionQueueSize());
        } catch (Exception e) {
        }
        int remainingCount = this.questionManager.getQuestionQueueSize();
        // Restores the bottom button container that a feedback view may have hidden.
        setFeedbackVisible(false);
        if (remainingCount > 0) {
            Question nextQuestion = this.questionManager.getNextQuestion();
            removeCheckPanel();
            clearSelection();
            // The spec is built from the dequeued question, and the subclass hooks run before
            // attachFragment instantiates the fragment from it.
            this.currentFragmentSpec = QuestionSpec.getFragmentSpec(nextQuestion);
            prepareFragment(this.currentFragmentSpec);
            bindFragmentSpec(this.currentFragmentSpec);
            FragmentTransaction fragmentTransaction = attachFragment(this.currentFragmentSpec);
            if (fragmentTransaction != null) {
                // State loss is allowed so an advance triggered after onSaveInstanceState does not
                // throw; attachFragment returns null when the spec has no fragment class, and then
                // nothing is committed.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            // End of lesson: the return values of hasNoMoreQuestions and reportLesson are not
            // used, and the lessonPassed flag chooses fireworks over the plain pass sound.
            hasNoMoreQuestions();
            reportLesson(1);
            if (lessonPassed) {
                soundEffectPlayer.playFireworks();
            } else {
                soundEffectPlayer.playLessonPassed();
            }

            onLessonComplete();
            setRemembered(true);
        }
    }

    /**
     * Hook run before the queue is reset, so subclasses can read the current question's result.
     */
    protected void recordQuestionResult() {

    }

    protected boolean hasNoMoreQuestions() {
        return false;
    }

    @Override
    public void clearSelection() {
        // Resetting lastPlayMode means the next playAudio call always plays instead of stopping.
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            lastPlayMode = STATE_NONE;
        }
    }

    /**
     * Refreshes the fragment and rebuilds its result view only while a visible check panel exists.
     */
    protected void refreshFragmentView() {
        if (this.currentFragment != null && this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).refresh();
            if (this.checkPanel != null && this.checkPanel.getVisibility() == View.VISIBLE) {
                ((AnswerView) this.currentFragment).buildSpeakingView(this.dragPanel);
            }
        }
    }

    /**
     * Plays unless the player is still playing, the previous call was interrupting, this call
     * interrupts too and the audio id has not changed since the last play; in that one case it
     * stops playback. Example: lastPlayMode 1 with the same id while playing stops it, and
     * lastPlayMode 2 starts a new play.
     */
    public void playAudio(String path, boolean interrupt, boolean isSpeaker, float speed) {
        // Tapping the same audio again while it plays stops it
        if (!audioPlayer.isPlaying() || lastPlayMode == 2 || !interrupt || lastPlayMode == 0 || (interrupt && !lastAudioId.equals(previousAudioId))) {
            // isSpeaker requests use the caller's speed, or a fixed 0.8 when slowSpeed is set;
            // other requests play at 1.0. On versions below M no speed is applied.
            if (isSpeaker) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (slowSpeed) {
                        audioPlayer.playWithSpeed(path, 0.8f);
                    } else {
                        audioPlayer.playWithSpeed(path, speed);
                    }
                } else {
                    audioPlayer.play(path);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    audioPlayer.playWithSpeed(path, 1.0f);
                } else {
                    audioPlayer.play(path);
                }
            }
            // Remembers which id was last started, so a repeat of the same id can be detected.
            previousAudioId = lastAudioId;
        } else {
            audioPlayer.stopPlayback();
        }
        // lastPlayMode is updated even when this call only stopped playback: 1 after an interrupting
        // call, 2 after a non-interrupting one. clearSelection resets it to STATE_NONE.
        if (interrupt == false) {
            lastPlayMode = 2;
        } else {
            lastPlayMode = 1;
        }
    }

    /**
     * Playback start resets the fragment score to 0 only when replayEnabled is set, then posts
     * AudioStateEvent 0. Stop, complete and error post 1, 2 and 3.
     */
    @Override
    public void onPlayStart() {
        if (replayEnabled && this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).setScore(0);
        }
        EventBus.getDefault().post(new AudioStateEvent(0));
    }

    /**
     * Holds the activity only weakly, so the delayed submit posted by setKeyboardVisible does not
     * keep a finished activity reachable, and it does nothing once the activity is gone.
     */
    private class WeakActivityRunnable implements Runnable {

        WeakReference<BaseLessonActivity> activityRef;

        public WeakActivityRunnable(BaseLessonActivity activity) {

            this.activityRef = new WeakReference<BaseLessonActivity>(activity);
        }

        @Override
        public void run() {

            BaseLessonActivity ac = activityRef.get();
            if (ac != null) {
                ac.submitAnswer();
            }
        }

    }

    /**
     * Clears the reference so refreshFragmentView and later checks treat the panel as absent.
     */
    protected void removeCheckPanel() {
        if (this.checkPanel != null) {
            mMain.removeView(checkPanel);
            checkPanel = null;
        }
    }

    @Override
    public void setNextEnabled(boolean status) {
        // Applies state 3 when enabled and state 1 when disabled, to the check button if it is
        // visible, otherwise to the continue button if that is visible, otherwise to neither.
        if (status == true) {
            if (this.mCheckBtn.getVisibility() == View.VISIBLE) {

                ButtonStyler.applyState(this.mCheckBtn, 3);
            } else if (this.mContinueBtn.getVisibility() == View.VISIBLE) {
                ButtonStyler.applyState(this.mContinueBtn, 3);
            }
        } else {
            if (this.mCheckBtn.getVisibility() == View.VISIBLE) {
                ButtonStyler.applyState(this.mCheckBtn, 1);
            } else if (this.mContinueBtn.getVisibility() == View.VISIBLE) {
                ButtonStyler.applyState(this.mContinueBtn, 1);
            }
        }
    }

    @Override
    public void finishLesson() {
        loadNextQuestion(false);
    }

    @Override
    public void onDragReleased() {
        // Releasing the drag panel clears the fragment's answer.
        if (this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).clearAnswer();
        }
    }

    /**
     * Sets the maximum first and then the value computed from success, remaining queue size, the
     * current question's wrong count and its type.
     */
    protected void updateProgressBar(boolean isSucc) {
        int maxNum = this.lessonProgress.getLessonMax();
        this.mProgressBar.setTotalProgress(maxNum);
        int questionNum = this.questionManager.getQuestionQueueSize();
        int wrongTime = this.questionManager.getCurrentQuestionWrongTime();
        int questionType = this.questionManager.getQuestionType();
        int currentNum = this.lessonProgress.computeScore(isSucc, questionNum, wrongTime, questionType);
        this.mProgressBar.setCurrentProgress(currentNum);
    }

    protected void showReportDialog() {
        // Recycles the previous capture first so repeated reports do not hold old bitmaps.
        if (this.screenshot != null) {
            this.screenshot.recycle();
        }
        // The drag panel is half transparent only while the screen is captured and is restored
        // right after.
        this.dragPanel.setAlpha(0.5f);
        this.screenshot = BitmapUtil.captureScreen(this);
        this.dragPanel.setAlpha(1f);
        this.reportDialog = new ReportDialog.ReportDialogBuilder(this).setScreenshot(this.screenshot).setScreenshotListener(new ReportDialog.ScreenshotClickListener() {
            @Override
            public void onScreenshotClick(Bitmap screenshot) {
                screenshotDialog = new ScreenShotDialog.ScreenShotBuilder(appContext).setScreenshot(screenshot).build();
                screenshotDialog.show();
            }
        }).setSubmitListener(new ReportDialog.ReportSubmitListener() {
            @Override
            public void onSubmit(View view, boolean using, boolean cannotDoAgain, String content) {
                // Without a network the dialog stays open and only a toast is shown.
                if (!HttpRequest.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(BaseLessonActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                String lesson_id = lessonId;
                String lesson_rev = "";
                // The question spec's package version is preferred; if it is empty the version of
                // the lesson unit is used.
                if (!TextUtils.isEmpty(currentFragmentSpec.getPackageVersion())) {
                    lesson_rev = currentFragmentSpec.getPackageVersion();
                } else {
                    lesson_rev = String.valueOf(LessonManager.getLessonUnit(lesson_id, getApplicationContext()).version);
                }
                String question_id = currentFragmentSpec.getQuestionUid();
                String model_id = currentFragmentSpec.getModelId();
                String use_this_tool = (using == true) ? "1" : "0";
                List<String> kps = questionManager.getCurrentQuestion().getKpIds();
                String kp_id = null;
                // Only the first knowledge point id is sent, and none at all when
                // hasKnowledgePoint is false.
                if (ListUtil.isNotEmpty(kps)) {
                    kp_id = kps.get(0);
                }
                if (!hasKnowledgePoint) {
                    kp_id = null;
                }
                String user_answer = null;
                if (currentFragment instanceof AnswerView) {
                    user_answer = ((AnswerView) currentFragment).getCurrentAnswer();
                }
                String feedback_type = "2";
                String feedback_text = content;
                String email = null;
                // The email is attached only for non-guest sessions.
                if (!AppPreferences.getInstance(appContext).getSessionIsGuest()) {
                    email = AppPreferences.getInstance(appContext).getSessionUseEmail();
                }
                FeedbackTask feedbackTask = new FeedbackTask(appContext.getApplicationContext());
                feedbackTask.setScreenShot(Bitmap.createBitmap(screenshot));
                feedbackTask.setTaskListener(new ApiTask.TaskListener() {
                    @Override
                    public void onTaskStart() {
                    }


                    @Override
                    public void onTaskFinish(ApiTask.TaskResult result) {
                        // A success toast appears only when the result code is "0"; failures and
                        // cancels show nothing.
                        if (result != null && result.code.equals("0")) {
                            Toast.makeText(BaseLessonActivity.this, R.string.dialog_report_success, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onTaskCancel() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
                feedbackTask.execute(feedback_type, feedback_text, null, use_this_tool, null, lesson_rev, lesson_id,
                        question_id, model_id, user_answer, email, kp_id);
                // Dismissing the dialog fires the dismiss listener set below, which recycles the
                // screenshot.
                reportDialog.dismiss();
            }
        }).build();

        this.reportDialog.show();
        // The listener is set after show, but it runs on any later dismiss, including a successful
        // submit.
        this.reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (screenshot != null) {
                    screenshot.recycle();
                    screenshot = null;
                }
                if (screenshotDialog != null) {
                    screenshotDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void resetProgress() {
        // The tip dialog created or reused by showExitDialog is then switched to page 1.
        showExitDialog();
        this.tipDialog.setSelectPage(1);
    }

    protected void markQuestionSkipped() {
        // A skip is stored as a successful result with type 3 and counted as success on the
        // progress bar before moving on.
        AnswerStatus status = new AnswerStatus(true, 3);
        questionManager.setCheckResult(status);
        updateProgressBar(true);
        loadNextQuestion(false);
    }

    @Override
    public void showNextStep() {
        this.handleCheck();
    }

    /**
     * Plays an answer audio at a given speed. An empty local path does nothing; a valid cached
     * file is played at once; an invalid one is deleted and downloaded again; a missing one is
     * downloaded. After a download, onDownloaded replays it from the stored fields.
     */
    @Override
    public void recordAnswer(String submitData, boolean slowSpeed, String audioId, boolean hasRealValue, boolean refPronAudio, float speed) {

        // These fields are written together under syncLock because onDownloaded reads them under the
        // same lock before moving to the UI thread. Fields and parameters do not map by name: the
        // slowSpeed field takes refPronAudio, replayEnabled takes the slowSpeed parameter, and
        // fastPlay takes hasRealValue.
        synchronized (syncLock) {
            this.currentAudioSource = submitData;
            if (refPronAudio) {
                this.currentAudioPath = MediaPathUtil.getPronUrl(submitData);
            } else {
                this.currentAudioPath = MediaPathUtil.getAudioUrl(submitData);
            }
            this.slowSpeed = refPronAudio;
            this.replayEnabled = slowSpeed;
            this.lastAudioId = audioId;
            this.fastPlay = hasRealValue;
            this.slowSpeed = refPronAudio;
            // Storing an explicit speed makes onDownloaded replay through playAudio with that speed.
            // submitAnswer stores -1 instead.
            this.playbackSpeed = speed;
        }
        String localPath = MediaPathUtil.getAudioFilePath(submitData);
        if (!TextUtils.isEmpty(localPath)) {
            if (FileUtil.isFileExists(localPath)) {
                if (FileUtil.isFileValid(localPath)) {
                    // The slowSpeed parameter is passed as the interrupt flag and hasRealValue as
                    // the speaker flag.
                    playAudio(localPath, slowSpeed, hasRealValue, speed);
                } else {
                    FileUtil.deleteFile(localPath);
                    startDownload(this.currentAudioPath, localPath);
                }
            } else {
                startDownload(this.currentAudioPath, localPath);
            }
        }
    }

    @Override
    public void openDetail(PermissionHelper.PermissionCallback callback, Pair<String, String>... params) {
        this.checkPermissionsThen(callback, params);
    }

    @Override
    public void setStartTime(long scoreTime) {
        // Times of 1000 or less are ignored. Example: 800 adds nothing, while 1500 raises
        // accumulatedTime by 1500.
        if (scoreTime > 1000) {
            this.accumulatedTime += scoreTime;
        }
    }

    /**
     * Null requests or empty question ids return false without storing anything.
     */
    @Override
    public synchronized boolean checkAnswer(int position, String questionUid, final Word request) {
        if (request == null || TextUtils.isEmpty(questionUid)) {
            return false;
        }
        // The request is kept until onDownloaded delivers it to the fragment. The return value tells
        // the caller whether the data was already marked as downloaded. Loading starts only when
        // it was and the network is up.
        this.pendingRequestId = questionUid;
        this.pendingRequest = request;
        // The position and lessonKey, set in onCreate from the app language, select the synced
        // data to check.
        boolean hasDownloaded = this.downloadManager.checkSyncStatus(position, this.lessonKey, questionUid);
        if (hasDownloaded && HttpRequest.isNetworkAvailable(this)) {
            List<String> idList = new ArrayList<String>();
            idList.add(questionUid);
            this.downloadManager.loadQuestions(5000, 0, position, this.lessonKey, idList, this);
            preloadNext();
        }
        return hasDownloaded;
    }

    private void preloadNext() {
    }

    /**
     * Same storage and cache handling as recordAnswer, but with playbackSpeed set to -1, so a
     * later onDownloaded replays through playAudioWithSpeed.
     */
    @Override
    public void submitAnswer(String questionAnswer, boolean use_this_tool, String audioId, boolean hasRealValue, boolean refPronAudio) {

        synchronized (syncLock) {
            this.currentAudioSource = questionAnswer;
            if (refPronAudio) {
                this.currentAudioPath = MediaPathUtil.getPronUrl(questionAnswer);
            } else {
                this.currentAudioPath = MediaPathUtil.getAudioUrl(questionAnswer);
            }
            this.replayEnabled = use_this_tool;
            this.lastAudioId = audioId;
            this.fastPlay = hasRealValue;
            this.playbackSpeed = -1;
            this.slowSpeed = refPronAudio;
        }
        String localPath = MediaPathUtil.getAudioFilePath(questionAnswer);
        if (!TextUtils.isEmpty(localPath)) {
            if (FileUtil.isFileExists(localPath)) {
                if (FileUtil.isFileValid(localPath)) {
                    // A cached file is played from the source string rather than the local path.
                    playAudioInternal(questionAnswer, use_this_tool, hasRealValue, refPronAudio);
                } else {
                    FileUtil.deleteFile(localPath);
                    startDownload(this.currentAudioPath, localPath);
                }
            } else {
                startDownload(this.currentAudioPath, localPath);
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return this.questionManager.getCurrentQuestionIndex();
    }

    @Override
    public int getLessonType() {
        return this.lessonTypeValue;
    }

    @Override
    public void setSubmitEnabled(boolean status) {
        // Plays only the correct or wrong sound for the given status; no score or progress changes
        // here.
        if (status == true) {
            this.soundEffectPlayer.playCorrect();
        } else {
            this.soundEffectPlayer.playWrong();
        }
    }

    @Override
    public void nextQuestion() {
        this.markQuestionSkipped();
    }

    @Override
    public void onProgress(long finished, long total) {
    }

    @Override
    public void onDownloadFailed() {
        // Download callbacks switch to the UI thread before touching the activity.
        BaseLessonActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * Runs under syncLock so the request fields cannot change while they are read. A path equal to
     * currentAudioPath is the requested audio, replayed on the UI thread if its local file exists;
     * any other path is taken as question data and passed to the fragment with the pending
     * request.
     */
    @Override
    public void onDownloaded(String localPath) {
        synchronized (syncLock) {
            if (localPath.equals(this.currentAudioPath)) {
                final String audioLocalPath = MediaPathUtil.getAudioFilePath(currentAudioSource);
                File file = new File(audioLocalPath);
                if (file.exists() && !file.isDirectory()) {
                    BaseLessonActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The -1 sentinel set by submitAnswer picks playAudioWithSpeed; an
                            // explicit speed from recordAnswer goes through playAudio.
                            if (playbackSpeed == -1) {
                                playAudioWithSpeed(currentAudioSource, replayEnabled, fastPlay);
                            } else {
                                playAudio(audioLocalPath, replayEnabled, fastPlay, playbackSpeed);
                            }
                        }
                    });
                }
            } else {
                BaseLessonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AnswerView) currentFragment).showAnswer(pendingRequestId, pendingRequest);
                        // The pending request is delivered once and then forgotten, and the
                        // loading state is dismissed.
                        pendingRequest = null;
                        pendingRequestId = null;
                        dismissLoading();
                    }
                });
            }
        }
    }

    private void dismissLoading() {
    }

    @Override
    public void onCancel() {
        BaseLessonActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    public void setKeyboardVisible(int keyboardHeight) {
        // Any positive height counts as an open keyboard, and the fragment's answer input is
        // enabled while it is open.
        this.keyboardVisible = keyboardHeight > 0;
        if (this.keyboardVisible) {
            if (this.currentFragment instanceof AnswerView) {
                ((AnswerView) this.currentFragment).setAnswerEnabled(true);
            }
        } else {
            if (pendingCheck) {
                // When a check was waiting, submitAnswer runs 200 ms after the keyboard closes and
                // pendingCheck is cleared so it runs only once.
                this.mainHandler.postDelayed(new BaseLessonActivity.WeakActivityRunnable(this), 200);
                pendingCheck = false;
            }
            if (this.currentFragment instanceof AnswerView) {
                ((AnswerView) this.currentFragment).setAnswerEnabled(false);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the play button's space in the panel layout, and clicks are
     * disabled too.
     */
    protected void updatePlayButton(String modelId) {
        if (FragmentWhitelist.isExcluded(modelId, null)) {
            playButton.setVisibility(View.INVISIBLE);
            playButton.setClickable(false);
        } else {
            playButton.setVisibility(View.VISIBLE);
            playButton.setClickable(true);
        }
    }

    /**
     * Back goes through the subclass exit flow instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        this.exitLesson();
    }

    /**
     * Sticky subscriber, so a layout config posted while the activity was stopped arrives on the
     * next register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBottomLayoutConfigEvent(BottomLayoutConfigEvent h) {
        if (h == null) {
            return;
        }
        // Removing the sticky event makes it apply once and not again after a restart.
        EventBus.getDefault().removeStickyEvent(h);
        int type = h.getLayoutConfig();
        // 0 hides both rows, 1 shows check and continue, 2 shows remember and forget; any other
        // value leaves visibility as it is.
        switch (type) {
            case 0:
                mCheckAndNextLayout.setVisibility(View.GONE);
                mRemeberForgetLayout.setVisibility(View.GONE);
                break;
            case 1:
                mCheckAndNextLayout.setVisibility(View.VISIBLE);
                mRemeberForgetLayout.setVisibility(View.GONE);
                break;
            case 2:
                mCheckAndNextLayout.setVisibility(View.GONE);
                mRemeberForgetLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Also sticky and consumed on delivery; each map entry sets the state of one bottom button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBtnConfigChangedEvent(ButtonConfigEvent h) {
        if (h == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(h);
        Map<Integer, Integer> map = h.getEventMap();
        Set<Map.Entry<Integer, Integer>> set = map.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            Integer btnType = entry.getKey();
            Integer stateConfig = entry.getValue();
            // The Integer key is unboxed for these comparisons; a null key would throw here.
            if (btnType == BUTTON_CHECK) {
                applyButtonState(mCheckBtn, stateConfig);
            } else if (btnType == BUTTON_CONTINUE) {
                applyButtonState(mContinueBtn, stateConfig);
            }
        }
    }

    /* 生命周期方法 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        // RESTORED_KEY is the key written by onSaveInstanceState, so any recreated instance sees
        // true.
        if (savedInstanceState != null) {
            isRestored = savedInstanceState.getBoolean(RESTORED_KEY, false);
        }
        setContentView(R.layout.activity_lesson);

        ButterKnife.bind(this);

        // A recreated activity finishes right after binding instead of rebuilding a lesson whose
        // state was not kept.
        if (isRestored) {
            finish();
            return;
        }
        // Created before initLessonData, since checkAnswer depends on it and on lessonKey.
        downloadManager = new KpResourceManager(this);
        this.lessonKey = LocaleUtils.resolveAppLanguage(this);

        KeyboardWatcher.install(this);

        mainHandler = new Handler(getMainLooper());

        // initLessonData must run before loadLessonContent and loadNextQuestion because it creates
        // the audio and sound players they use.
        if (!(initLessonData())) {
            finish();
            return;
        }
        initHeaderActions();
        View rootView = mMain.getRootView();
        if (rootView != null) {
            rootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white_global_background));
        }
        // Pending downloads from earlier screens are cancelled before this lesson's content is
        // loaded.
        DownloadManager.cancelAll();
        boolean hasContent = this.loadLessonContent();
        if (hasContent == false) {
            finish();
            return;
        }
        // Views are set up by the subclass before the first question is attached.
        initViews();
        // true marks a skip, so no result is recorded and the queue is not reset before the first
        // question.
        this.loadNextQuestion(true);
        // Both timers start at the same instant; onResume later moves activeDuration forward by
        // paused time.
        this.activeDuration = startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Releases sound effects, dismisses every dialog this class may have created, removes the
        // keyboard watcher and releases the handwriting recognizer.
        super.onDestroy();
        if (soundEffectPlayer != null) {
            soundEffectPlayer.release();
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (screenshotDialog != null) {
            screenshotDialog.dismiss();
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (this.soundEffectPlayer != null) {
            this.soundEffectPlayer.release();
        }

        KeyboardWatcher.uninstall();

        Recognizer.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardApprearEvent(IntValue event) {
        // IntValue carries the keyboard height, which setKeyboardVisible tests for being positive.
        if (event == null) {
            return;
        }
        setKeyboardVisible(event.value);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is released on pause and the pause time is stored for onResume.
        audioPlayer.release();
        pauseTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaySampleAudioEvent(PlaySpeedChangedEvent event) {
        // Plays the bundled speed sample at the currently saved play speed so the user can hear a
        // speed change.
        audioPlayer.playAsset("speedsample.mp3", true, AppSettings.getInstance(BaseApplication.getContext()).getPlaySpeed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first pause. Example: paused at 40000 and resumed at 70000 adds 30000
        // to activeDuration.
        if (pauseTime != -1) {
            long pausedTime = System.currentTimeMillis() - pauseTime;
            this.activeDuration += pausedTime;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so onCreate knows the activity is being recreated.
        outState.putBoolean(RESTORED_KEY, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus is registered only between onStart and onStop, so the non-sticky keyboard and
        // speed events are missed while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from onCreate after lesson content loads and before the first question.
     */
    protected abstract void initViews();

    /**
     * Exits at once when pendingItems is empty and the fragment state is not 0. Otherwise it
     * stores a closing result for the current question based on the fragment type, records it,
     * reports the session with type 0 and finishes.
     */
    protected void finishLessonSession() {
        boolean canExit = !ListUtil.isNotEmpty(pendingItems) && ((AnswerView) this.currentFragment).getFragmentState() != 0;
        if (canExit) {
            finish();
            return;
        }
        // For the speaking fragment the result is correct only while recording, with type 1;
        // otherwise it is wrong with type 0.
        if (this.currentFragment instanceof Q36SpeakingFragment) {
            boolean recording = ((AnswerView) this.currentFragment).isRecording();
            int endType = recording ? 1 : 0;
            AnswerStatus status = new AnswerStatus(recording, endType);
            questionManager.setCheckResult(status);
        } else if (this.currentFragment instanceof WriteHanziFragment) {
            boolean recording = ((AnswerView) this.currentFragment).isRecording();
            int endType = recording ? 1 : 0;
            AnswerStatus status = new AnswerStatus(true, endType);
            questionManager.setCheckResult(status);
        } else {
            // Any other fragment is closed as correct with type 0.
            AnswerStatus status = new AnswerStatus(true, 0);
            questionManager.setCheckResult(status);
        }
        recordQuestionResult();
        hasNoMoreQuestions();
        reportLesson(0);
        finish();
    }

    protected void showQuitDialog() {
        // The type-2 tip dialog is reused when it already exists; any other existing dialog is
        // replaced, and the new one closes when touched outside.
        if (this.tipDialog != null && this.tipDialog.tipType == 2) {
            this.tipDialog.show();
        } else {
            this.tipDialog = new TipDialog.Builder(this, 2).create();
            this.tipDialog.setCanceledOnTouchOutside(true);
            this.tipDialog.show();
        }
    }

    /**
     * Acts only on the last question, when questionManager reports no more. Background noise in
     * the speaking fragment stores a wrong result with type 2, and a touch while recording stores
     * a correct one with type 1. The handwriting fragment always stores a correct result with type
     * 1.
     */
    @Override
    public void setControlsEnabled(final boolean isTouch, final boolean hasBackgroundNoise) {
        if (this.currentFragment instanceof Q36SpeakingFragment) {
            if (hasBackgroundNoise && !questionManager.hasMoreQuestions()) {
                AnswerStatus status = new AnswerStatus(false, 2);
                questionManager.setCheckResult(status);
                updateProgressBar(false);
            }
            // If both noise and a touch while recording are reported, both results are stored in
            // turn and the second one, a success, is applied last.
            if (isTouch) {
                boolean isSpeaking = ((AnswerView) this.currentFragment).isRecording();
                if (isSpeaking && !questionManager.hasMoreQuestions()) {
                    AnswerStatus status = new AnswerStatus(isSpeaking, 1);
                    questionManager.setCheckResult(status);
                    updateProgressBar(true);
                }
            }
        }
        if (this.currentFragment instanceof WriteHanziFragment) {
            if (!questionManager.hasMoreQuestions()) {
                AnswerStatus status = new AnswerStatus(true, 1);
                questionManager.setCheckResult(status);
                updateProgressBar(true);
            }
        }
    }

    protected void showExitDialog() {
        // Same reuse rule as showQuitDialog, but for tip type 1.
        if (this.tipDialog != null && this.tipDialog.tipType == 1) {
            this.tipDialog.show();
        } else {
            this.tipDialog = new TipDialog.Builder(this, 1).create();
            this.tipDialog.setCanceledOnTouchOutside(true);
            this.tipDialog.show();
        }
    }

    /**
     * Places an empty anchor view over tipView's on-screen spot, shifted left by the gap
     * dimension, and shows the hint tooltip against it. Touches on the hint layer dismiss it and
     * start the fragment's audio.
     */
    @Override
    public void showHint(View tipView, final int direction, final String hintContent) {
        final int hp = getResources().getDimensionPixelSize(R.dimen.lesson_global_tip_gap);
        mTipContainer.setVisibility(View.VISIBLE);
        mGlobalTip.removeAllViews();
        final View anchorView = new View(this);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                tipView.getWidth(), tipView.getHeight());
        final int[] location = new int[2];
        tipView.getLocationOnScreen(location);
        params.setMargins(location[0] - hp, location[1], 0, 0);
        anchorView.setLayoutParams(params);
        mGlobalTip.addView(anchorView);
        // The 100 ms delay gives the newly added anchor a layout pass before the tooltip is placed
        // against it.
        mGlobalTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolTipConfig builder = new ToolTipConfig().setDirection(direction).setText(hintContent);
                mGlobalTip.showToolTipWithFlag(builder, anchorView, true);
            }
        }, 100);
        mGlobalTip.setOnTouchListener(upTouchListener);
        mGlobalTip.setTouchCallBack(touchCallback);
    }

    /**
     * Starts the fragment's audio when the hint layer reports a dismiss through its touch
     * callback.
     */
    private ToolTipRelativeLayout.TouchCallback touchCallback = new ToolTipRelativeLayout.TouchCallback() {

        @Override
        public void onDismiss() {
            if (currentFragment instanceof AnswerView) {
                ((AnswerView) currentFragment).playAudio();
            }
        }
    };

    /**
     * Consumes every touch on the hint layer. On release it clears the touch callback before
     * dismissing, then starts the fragment's audio directly.
     */
    private View.OnTouchListener upTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mGlobalTip.setTouchCallBack(null);
                mGlobalTip.dismiss();
                if (currentFragment instanceof AnswerView) {
                    ((AnswerView) currentFragment).playAudio();
                }
            }
            return true;
        }
    };

    /**
     * Stop resets the speaker image to the static icon and gives the fragment score 2.
     */
    @Override
    public void onPlayStop() {
        if (this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).setScore(2);
        }
        if (speakerIcon != null) {
            speakerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ans_float_speaker_2));
        }
        EventBus.getDefault().post(new AudioStateEvent(1));
    }

    /**
     * Returns an uncommitted replace transaction, or null when the spec names no fragment class.
     * It also sets currentFragment and isSpeakingMode, which handleCheck reads.
     */
    protected FragmentTransaction attachFragment(QuestionSpec spec) {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        if (spec.getClazz() == null) {
            return null;
        }
        this.currentFragment = Fragment.instantiate(this,
                spec.getClazz(),
                spec.getData());
        // Speaking mode follows the fragment class name, so the keyboard-wait path in handleCheck
        // applies only to classes listed by FragmentWhitelist.
        if (FragmentWhitelist.isFragmentName(spec.getClazz())) {
            this.isSpeakingMode = true;
        } else {
            this.isSpeakingMode = false;
        }
        FragmentTransitions.setupFragmentTransitions(currentFragment);
        // Replacing the container removes the previous question fragment.
        fragmentTransaction.replace(R.id.question_container, currentFragment);
        return fragmentTransaction;
    }

    @Override
    public void refreshView() {
        // Only the fragment tooltip is dismissed; the global hint is closed by showResult.
        if (mTipForFragment == null || !(mTipForFragment instanceof ToolTipRelativeLayout)) {
            return;
        }
        this.mTipForFragment.dismiss();
    }

    /**
     * Empty hook, called with true at the end of the lesson.
     */
    public void setRemembered(boolean status) {
    }

    /**
     * Completion gives score 3 and posts AudioStateEvent 2.
     */
    @Override
    public void onPlayComplete() {
        if (this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).setScore(3);
        }
        if (speakerIcon != null) {
            speakerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ans_float_speaker_2));
        }
        EventBus.getDefault().post(new AudioStateEvent(2));
    }

    /**
     * Error gives score 1, resets the speaker icon and posts AudioStateEvent 3.
     */
    @Override
    public void onPlayError() {
        if (this.currentFragment instanceof AnswerView) {
            ((AnswerView) this.currentFragment).setScore(1);
        }
        if (speakerIcon != null) {
            speakerIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ans_float_speaker_2));
        }
        EventBus.getDefault().post(new AudioStateEvent(3));
    }

}
