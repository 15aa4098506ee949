/*
 * Runs a flash-card review of selected knowledge points, where the learner marks each card with a
 * remember or forget button instead of answering it. initLessonData takes a serialized Lesson and
 * the knowledge-point ids from the launching intent. loadLessonContent then dereferences that
 * lesson, so it must run after initLessonData, and initViews sizes the progress bar from the queue
 * that loadLessonContent built. Each mark records an AnswerStatus, moves the progress bar, saves
 * scored flags on a background thread, and either shows the next card or ends the run by launching
 * the finish screen with exp and score derived from the knowledge-point count. Per-card results
 * collect in pendingItems, go into a session log of lesson_type 23 and are posted with
 * SessionRequest, and a report dialog uploads feedback with a screenshot.
 */
package com.teltatro.vietnam.review.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.database.DailyGoalRepository;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.quiz.progress.DecayProgress;
import app.quiz.queue.GroupedQuestionQueue;
import lesson.model.BaseLessonInfo;
import lesson.model.DisplaySettings;
import lesson.model.LessonResult;
import lesson.model.LessonSession;
import lesson.model.LessonSummary;
import lesson.model.ListLessonInfo;
import app.content.model.AnswerStatus;
import app.content.model.Lesson;
import app.content.model.Question;
import app.content.model.QuestionSpec;
import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.lesson.manager.ProgressUpdater;
import app.lesson.view.AnswerView;
import app.review.adapter.QuestionFilter;
import app.exercise.question2.ReviewRecordTask;
import app.leaderboard.XpGainHelper;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ReviewConstants;
import app.lesson.wordview.ScoreRules;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackTask;
import app.api.task.SessionRequest;
import app.util.BitmapUtil;
import app.util.ClickGuard;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.Logger;
import app.dialog.ConfirmDialog;
import app.dialog.ReportDialog;
import app.dialog.ScreenShotDialog;
import app.dialog.SettingDialog;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DifficultReviewActivity extends BaseLessonActivity {

    /**
     * Set from the "review_state" intent extra, falling back to 0 when the extra is absent.
     */
    private int reviewState = 0;

    /**
     * Null until initLessonData fills it from the bundle; loadLessonContent reads its Questions,
     * so that order must hold.
     */
    private Lesson reviewLessonModel = null;

    /**
     * Replaced in initLessonData by the bundle's list; its size drives both limits in
     * setRemembered and it is logged as the session's kps.
     */
    private List<String> reviewKps = new ArrayList<>();

    /**
     * Scores the current card as right, then shows the next card or, once the queue is empty, ends
     * the review.
     */
    private View.OnClickListener rememberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Work runs only when ClickGuard reports no fast click, so a quick second tap does not
            // score the same card twice.
            if (!ClickGuard.isFastClick()) {
                AnswerStatus answerStatus = new AnswerStatus();
                answerStatus.setRight(true);
                questionManager.setCheckResult(answerStatus);
                updateProgressBar(answerStatus.isRight());

                // The fragment must be an AnswerView; its score items for this status go through
                // updateKnowledgePoints, which saves them off the UI thread.
                updateKnowledgePoints(((AnswerView) currentFragment).buildScoreItems(answerStatus));

                // Checked after setCheckResult, so the queue size already reflects the card just
                // marked; an empty queue means that card was the last one.
                if (!hasRemainingQuestions(true)) {
                    hasNoMoreQuestions();
                    reportLesson(1);
                    // initLessonData sets reviewMode to true, so this branch plays the fireworks
                    // sound unless something else changes the flag.
                    if (reviewMode) {
                        soundEffectPlayer.playFireworks();
                    } else {
                        soundEffectPlayer.playLessonPassed();
                    }

                    onLessonComplete();

                    // onLessonComplete is empty here, so this call is what opens the finish
                    // screen.
                    setRemembered(true);
                } else {
                    advanceToNextQuestion();
                }
            }
        }
    };

    /**
     * Same flow as the remember listener with the answer marked wrong; a forgotten last card still
     * ends the run through setRemembered(true).
     */
    private View.OnClickListener forgetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.isFastClick()) {
                AnswerStatus answerStatus = new AnswerStatus();
                answerStatus.setRight(false);
                questionManager.setCheckResult(answerStatus);
                updateProgressBar(answerStatus.isRight());
                updateKnowledgePoints(((AnswerView) currentFragment).buildScoreItems(answerStatus));

                if (!hasRemainingQuestions(true)) {
                    hasNoMoreQuestions();
                    reportLesson(1);
                    if (reviewMode) {
                        soundEffectPlayer.playFireworks();
                    } else {
                        soundEffectPlayer.playLessonPassed();
                    }

                    onLessonComplete();

                    setRemembered(true);
                } else {
                    advanceToNextQuestion();
                }
            }
        }
    };

    /**
     * Recording is stopped before the next card loads so the outgoing fragment does not keep
     * capturing audio.
     */
    private void advanceToNextQuestion() {
        ((AnswerView) currentFragment).stopRecording();
        loadNextQuestion(false);
    }

    /**
     * Starts a new thread per non-empty batch, so each mark can write its flags without blocking
     * the click handler.
     */
    private void saveQuestions(ArrayList<TextFlag> flags) {
        if (ListUtil.isNotEmpty(flags)) {
            ReviewRecordTask reviewRecordTask = new ReviewRecordTask(this, flags);
            new Thread(reviewRecordTask).start();
        }
    }


    /**
     * The argument is ignored; the result is true whenever the queue still holds at least one
     * question.
     */
    private boolean hasRemainingQuestions(boolean b) {
        return questionManager.getQuestionQueueSize() != 0;
    }

    /**
     * Builds the confirmation dialog once and keeps it in loadingDialog, so later back presses
     * show the same instance.
     */
    @Override
    protected void exitLesson() {
        if (loadingDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.lesson_attention_title);
            builder.setContent(R.string.lesson_attention_content);
            builder.setCancelButton(R.string.cancel_string, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loadingDialog.hide();
                }
            });
            builder.setOkButton(R.string.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On confirm the dialog is hidden and recording stopped before
                    // finishLessonSession ends the run.
                    loadingDialog.hide();
                    ((AnswerView) currentFragment).stopRecording();
                    finishLessonSession();
                }
            });

            loadingDialog = builder.build();
        }

        loadingDialog.show();
    }

    @Override
    protected void fillLogExtras(LessonSession session, int endReason) {
        // Fills the log payload: display flags, lesson type 23, the end reason as state, per-card
        // results and the reviewed knowledge points.
        session.version = 1;
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());

        DisplaySettings settings = new DisplaySettings();
        // Only a Chinese display setting of exactly 1 logs tr as 1; every other value logs 0.
        settings.tr = appSettings.getChineseDisplay() == 1 ? 1 : 0;
        settings.dp = settings.getCurrentDisplayType(getApplicationContext());
        settings.wp = appSettings.getCharacterSetting() ? 1 : 0;
        settings.sp = appSettings.getSpeakSetting() ? 1 : 0;
        settings.lp = appSettings.getListeningSetting() ? 1 : 0;
        settings.at = appSettings.getPlaySpeed();

        LessonResult result = new LessonResult();
        result.settings = settings;
        result.lesson_type = 23;
        result.state = endReason;
        // pendingItems holds one entry per recorded card, appended in recordQuestionResult.
        result.process = pendingItems;

        ListLessonInfo info = new ListLessonInfo();
        info.kps = reviewKps;
        result.lesson_info = info;

        session.data = result;
    }

    @Override
    protected boolean loadLessonContent() {
        // A fresh GroupedQuestionQueue replaces any earlier queue each call, and loadQueue's
        // result decides whether content loading succeeded.
        questionManager = new GroupedQuestionQueue(this);
        return ((GroupedQuestionQueue) questionManager).loadQueue(reviewLessonModel.Questions);
    }

    @Override
    protected void initViews() {
        // The bar is sized from the loaded queue, so it depends on loadLessonContent having
        // already filled it.
        lessonProgress = new DecayProgress(questionManager.getQuestionQueueSize(), 4);
    }

    @Override
    protected boolean initLessonData() {
        reviewMode = true;
        reviewState = getIntent().getIntExtra("review_state", 0);
        // The bundle key is spelled "review_bundel" and must match the sender; getBundleExtra
        // returns null without it, and the next line would then throw.
        Bundle b = getIntent().getBundleExtra("review_bundel");
        reviewKps = b.getStringArrayList("review_kps");
        reviewLessonModel = (Lesson) b.getSerializable("review_lesson_model");

        return super.initLessonData();
    }

    @Override
    protected void initHeaderActions() {
        super.initHeaderActions();
        // The base header is set up first so these two buttons exist before the listeners are
        // attached.
        mRemeberBtn.setOnClickListener(rememberClickListener);
        mForgetBtn.setOnClickListener(forgetClickListener);
    }


    @Override
    protected void recordQuestionResult() {
        super.recordQuestionResult();
        AnswerStatus answerStatus = questionManager.getCheckResult();
        BaseLessonInfo info;
        List<String> kpIds = questionManager.getCurrentQuestion().getKpIds();
        // Statuses 2, 4 and 5 produce a LessonSummary that also keeps the learner's answer text;
        // any other status logs only kp, question, model and status. A card with status 4 thus
        // carries its answer in field a.
        if (answerStatus.getStatus() == 2 ||
                answerStatus.getStatus() == 4 ||
                answerStatus.getStatus() == 5) {
            info = new LessonSummary();
            // Only the first knowledge-point id is logged, or null when the question has none.
            info.kp = ListUtil.isNotEmpty(kpIds) ? kpIds.get(0) : null;
            info.q = questionManager.getCurrentQuestion().Uid;
            // The model id string is parsed with Integer.valueOf, which throws
            // NumberFormatException for a non-numeric id.
            info.m = Integer.valueOf(currentFragmentSpec.getModelId());
            info.s = answerStatus.getStatus();
            ((LessonSummary) info).a = ((AnswerView) currentFragment).getCurrentAnswer();
        } else {
            info = new BaseLessonInfo();
            info.kp = ListUtil.isNotEmpty(kpIds) ? kpIds.get(0) : null;
            info.q = questionManager.getCurrentQuestion().Uid;
            info.m = Integer.valueOf(currentFragmentSpec.getModelId());
            info.s = answerStatus.getStatus();
        }
        pendingItems.add(info);
    }

    @Override
    protected void appendLogData(LessonSession session) {
        // The session is serialized twice, once for the debug log and once as the request body; an
        // IOException is only printed and the session is then not sent.
        super.appendLogData(session);
        SessionRequest task = new SessionRequest(appContext.getApplicationContext());

        try {
            Logger.debug("session params : " + JsonUtils.toJson(session));
            task.execute(JsonUtils.toJson(session));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showReportDialog() {
        // The previous screenshot is recycled before a new capture so only one report bitmap is
        // held at a time.
        if (screenshot != null) {
            screenshot.recycle();
        }
        // The drag panel is dimmed to half opacity only for the capture, so it appears faded in
        // the screenshot and is restored right after.
        dragPanel.setAlpha(0.5F);
        screenshot = BitmapUtil.captureScreen(this);
        dragPanel.setAlpha(1.0F);

        reportDialog = new ReportDialog.ReportDialogBuilder(this)
                .setScreenshot(screenshot)
                .setScreenshotListener(new ReportDialog.ScreenshotClickListener() {
                    @Override
                    public void onScreenshotClick(Bitmap bitmap) {
                        screenshotDialog = new ScreenShotDialog.ScreenShotBuilder(appContext)
                                .setScreenshot(bitmap)
                                .build();
                        screenshotDialog.show();
                    }
                })
                .setSubmitListener(new ReportDialog.ReportSubmitListener() {
                    @Override
                    public void onSubmit(View view, boolean wrongAnswer, boolean wrongVoice,
                                         String feedBackMsg) {
                        // Without a network connection only a toast is shown, and the report
                        // dialog stays open for a retry.
                        if (!HttpRequest.isNetworkAvailable(getApplicationContext())) {
                            Toast.makeText(DifficultReviewActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 上传数据
                        String questionUid = currentFragmentSpec.getQuestionUid();
                        String questionModelId = currentFragmentSpec.getModelId();
                        // A set wrong-answer box is sent as "1", otherwise "0".
                        String isRight = wrongAnswer ? "1" : "0";
                        List<String> kps = questionManager.getCurrentQuestion().getKpIds();
                        String keyPoint = null;
                        if (ListUtil.isNotEmpty(kps)) {
                            keyPoint = kps.get(0);
                        }

                        String myAnswer;
                        if (currentFragment instanceof AnswerView) {
                            myAnswer = ((AnswerView) currentFragment).getCurrentAnswer();
                        } else {
                            myAnswer = null;
                        }

                        FeedbackTask task = new FeedbackTask(appContext.getApplicationContext());
                        // The task receives a bitmap built from the screenshot; the screenshot
                        // field itself is recycled when the dialog is dismissed.
                        task.setScreenShot(Bitmap.createBitmap(screenshot));
                        task.setTaskListener(new ApiTask.TaskListener() {
                            @Override
                            public void onTaskFinish(ApiTask.TaskResult result) {
                                // Only a non-null result with code "0" shows the success toast;
                                // start, cancel and failure produce no feedback.
                                if (result != null && result.code.equals("0")) {
                                    // 成功
                                    Toast.makeText(
                                            DifficultReviewActivity.this,
                                            R.string.dialog_report_success,
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                            @Override
                            public void onTaskStart() {

                            }

                            @Override
                            public void onTaskCancel() {

                            }

                            @Override
                            public void onFail() {

                            }
                        });

                        // Arguments are positional for the feedback API; the session email is sent
                        // only for non-guest sessions and is null for guests.
                        task.execute(
                                "2",
                                feedBackMsg,
                                null,
                                isRight,
                                null,
                                null,
                                null,
                                questionUid,
                                questionModelId,
                                myAnswer,
                                AppPreferences.getInstance(appContext).getSessionIsGuest() ? null : AppPreferences.getInstance(appContext).getSessionUseEmail(),
                                keyPoint);
                        // Dismissing here fires the listener below, which frees the screenshot and
                        // closes any enlarged screenshot view.
                        reportDialog.dismiss();
                    }
                }).build();

        reportDialog.show();
        // The listener is attached after show, so the screenshot is released on any dismissal,
        // including submit.
        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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

    /**
     * Left empty so the completion calls in the mark listeners do nothing extra; the finish screen
     * comes from setRemembered.
     */
    @Override
    protected void onLessonComplete() {
    }

    /**
     * Groups the score items under the current question's MId and Type, expands the group through
     * QuestionFilter.getAllItems, and saves that list in the background.
     */
    @Override
    protected void updateKnowledgePoints(List<TextFlag> items) {
        Question q = questionManager.getCurrentQuestion();
        ItemGroup group = new ItemGroup(q.MId, q.Type, items);
        ArrayList<TextFlag> list = (ArrayList<TextFlag>) QuestionFilter.getAllItems(group);
        saveQuestions(list);
    }

    /**
     * After the base handling, computes a count limit and a weighted score from mode 2 and the
     * knowledge-point count, derives exp from them, reports the score as XP gain and launches the
     * finish screen.
     */
    @Override
    public void setRemembered(boolean remembered) {
        super.setRemembered(remembered);
        int reviewNumLimit = ReviewConstants.resolveLimit(2,
                reviewKps.size());
        int reviewScoreLimit = ScoreRules.getWeightedScore(2, reviewKps.size());

        // The daily-goal XP is read before reportXpGain runs and is passed unchanged to the finish
        // screen.
        int xp = new DailyGoalRepository(BaseApplication.getContext())
                .getCurrentDailyGoal()
                .getXp();

        int exp = ProgressUpdater.rewardExp(reviewScoreLimit, reviewNumLimit);

        XpGainHelper.reportXpGain(reviewScoreLimit);

        LessonFinishActivity.launch(
                appContext,
                false,
                false,
                true,
                2,
                LessonFinishActivity.STATE_DONE,
                0,
                exp,
                reviewNumLimit,
                reviewScoreLimit,
                xp
        );
    }

    /**
     * Left empty; this activity needs no per-question fragment preparation.
     */
    @Override
    protected void prepareFragment(QuestionSpec spec) {

    }

    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        // Every card spec is switched to review-with-key mode before it is shown.
        ModelConfigurer.applyReviewWithKeyMode(spec);
    }

    @Override
    public void setControlsEnabled(boolean enabled, boolean fastChange) {
        // Records the enabled flag as the answer outcome with status 1 and moves the progress bar
        // to match; fastChange is not read.
        AnswerStatus answerStatus = new AnswerStatus(enabled, 1);
        questionManager.setCheckResult(answerStatus);
        updateProgressBar(enabled);
    }

    @Override
    protected void createSettingsDialog() {
        // The dialog is created with mode 13; only a speed change refreshes the current card,
        // while any change re-enables the header's settings button and hides the dialog.
        SettingDialog.Builder builder = new SettingDialog.Builder(13, appContext);
        builder.setOnDisplayChangeListener(new SettingDialog.DisplayChangeListener() {
            @Override
            public void onChanged(Dialog dialog, boolean isSpeedChange) {
                if (isSpeedChange) {
                    refreshFragmentView();
                }

                mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        settingsDialog = builder.create();
    }
}
