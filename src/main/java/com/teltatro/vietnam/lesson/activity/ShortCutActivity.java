/*
 * Runs a shortcut lesson in which the questions of the current lesson model are shuffled into a
 * queue, and every wrong answer costs one of three hearts shown in the header. Each answered
 * question is added to pendingItems, which fillLogExtras puts into the session log, and
 * appendLogData sends that log through SessionRequest. Before the next question loads,
 * loadNextQuestion checks the hearts; when none are left, restartLesson ends the run and
 * setRemembered(false) opens the failed finish screen. A call to setRemembered(true) instead marks
 * the unfinished lessons up to the carried index as progressed, awards XP and schedules words. The
 * activity also handles the exit confirmation, a screenshot problem report and the display
 * settings dialog.
 */
package com.teltatro.vietnam.lesson.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.config2.AppPreferences;
import app.config2.AppSettings;
import lesson.model.DisplaySettings;
import lesson.model.LessonResult;
import lesson.model.LessonSession;
import lesson.model.ReviewBase;
import lesson.model.ReviewLessonData;
import lesson.model.TimedLessonInfo;
import app.content.model.AnswerStatus;
import app.content.model.LessonMeta;
import app.content.model.QuestionSpec;
import app.content.model.Topic;
import app.database.DailyGoalRepository;
import app.lesson.manager.LessonManager;
import app.lesson.manager.ProgressUpdater;
import app.lesson.manager.TopicRepository;
import app.model.TextFlag;
import app.quiz.progress.LinearProgress;
import app.quiz.queue.ShuffleQuestionQueue;
import app.lesson.view.AnswerView;
import app.kp.resource.SessionPlanner;
import app.leaderboard.XpGainHelper;
import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackTask;
import app.api.task.SessionRequest;
import app.util.BitmapUtil;
import app.util.JsonUtils;
import app.util.Logger;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ScoreRules;
import app.dialog.ConfirmDialog;
import app.dialog.ReportDialog;
import app.dialog.ScreenShotDialog;
import app.dialog.SettingDialog;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShortCutActivity extends BaseLessonActivity {
    /**
     * Counts down once per onWrongAnswer, and isOutOfHearts treats zero or below as exhausted; it
     * starts at 3 to match the hearts that resetHearts puts in the header.
     */
    private int heartsLeft = 3;
    private static final int initialHearts = 3;
    // 该游戏带过来的序号
    private int lessonIndex = 0;

    /**
     * Passes the ids of the lessons just completed, together with the ids of every lesson that
     * already has progress, to SessionPlanner.scheduleWordsByOrder. finishShortCutSession calls it
     * last, inside a try block, so a failure here is only printed and does not undo the finish
     * screen.
     */
    private void reportCompletedLessons(ArrayList<String> completedLessonIds) {
        List<LessonMeta> lessonsWithProgress = TopicRepository.getLessonsWithProgress(this);
        ArrayList<String> progressLessonIds = new ArrayList<>();
        Iterator<LessonMeta> iterator = lessonsWithProgress.iterator();
        while (iterator.hasNext())
            progressLessonIds.add((iterator.next()).id);
        SessionPlanner.scheduleWordsByOrder(this, completedLessonIds, progressLessonIds);
    }

    private boolean isOutOfHearts() {
        return (this.heartsLeft <= 0);
    }

    /**
     * Ends the session after the hearts run out. It stops audio first so nothing keeps playing
     * under the finish screen, then reports, and finally calls setRemembered(false), which
     * launches LessonFinishActivity in STATE_FAILED.
     */
    private void restartLesson() {
        this.audioPlayer.stopPlayback();
        hasNoMoreQuestions();
        reportLesson(2);
        setRemembered(false);
    }

    /**
     * Completes the shortcut. It takes the unfinished lesson ids for the range 0 to lessonIndex
     * and gives each id found among the loaded topics a progress value of 1 in the map. Ids not
     * present in any loaded topic are left out, and an id seen twice is kept once, so the map size
     * is the number of distinct matched lessons.
     */
    private void finishShortCutSession() {
        List<String> lessonIds = TopicRepository.getUnfinishedLessonIds(this, 0, this.lessonIndex);
        ArrayList arrayList = new ArrayList();
        HashMap<String, Integer> hashMap = new HashMap<>();
        Iterator<Topic> iterator = TopicRepository.getLoadedTopics(getApplicationContext()).iterator();
        while (iterator.hasNext()) {
            for (LessonMeta lessonMeta : (iterator.next()).lessons) {
                if (lessonIds.contains(lessonMeta.id))
                    hashMap.put(lessonMeta.id, Integer.valueOf(1));
            }
        }
        // The third argument is true, and the same map decides the XP below; for example, 4
        // matched lessons give getTimeLimit(4) as the earned XP.
        ProgressUpdater.mergeLessonProgress(hashMap, this, true);
        int earnedXp = ScoreRules.getTimeLimit(hashMap.size());
        // The daily goal XP is read before rewardExp runs, and this value is what goes to the
        // finish screen as the last argument.
        int xp = (new DailyGoalRepository(BaseApplication.getContext())).getCurrentDailyGoal().getXp();
        int goalState = ProgressUpdater.rewardExp(earnedXp, 0);
        XpGainHelper.reportXpGain(earnedXp);
        LessonFinishActivity.launch(this.appContext, true, false, false, -1, LessonFinishActivity.STATE_UNLOCKED, 0, goalState, 0, earnedXp, xp);
        try {
            // lessonIds is declared as a List; the cast and the scheduling both sit inside the
            // try, so any exception here is printed and the finish screen already launched stays.
            reportCompletedLessons((ArrayList)lessonIds);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the confirmation dialog only on the first call and keeps it in loadingDialog, so
     * later calls show the same instance again.
     */
    @Override
    protected void exitLesson() {
        if (this.loadingDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
            confirmDialogBuilder.setTitle(R.string.lesson_attention_title);
            confirmDialogBuilder.setContent(R.string.lesson_attention_content);
            confirmDialogBuilder.setCancelButton(R.string.cancel_string, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShortCutActivity.this.loadingDialog.hide();
                }
            });
            confirmDialogBuilder.setOkButton(R.string.btn_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK hides the dialog, stops any recording in the current fragment, which must
                    // be an AnswerView, and then ends the session; Cancel only hides the dialog.
                    ShortCutActivity.this.loadingDialog.hide();
                    ((AnswerView) ShortCutActivity.this.currentFragment).stopRecording();
                    ShortCutActivity.this.finishLessonSession();
                }
            });
            this.loadingDialog = confirmDialogBuilder.build();
        }
        this.loadingDialog.show();
    }

    /**
     * Fills the session log with the display settings, each setting stored as 0 or 1 except dp and
     * at, plus the answer list and the shortcut index. tr is 1 only when getChineseDisplay returns
     * exactly 1, and any other value gives 0.
     */
    @Override
    protected void fillLogExtras(LessonSession session, int state) {
        session.version = 1;
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        DisplaySettings displaySettings = new DisplaySettings();
        displaySettings.tr = appSettings.getChineseDisplay() != 1 ? 0 : 1;
        displaySettings.dp = displaySettings.getCurrentDisplayType(getApplicationContext());
        displaySettings.wp = appSettings.getCharacterSetting() ? 1 : 0;
        displaySettings.sp = appSettings.getSpeakSetting() ? 1 : 0;
        displaySettings.lp = appSettings.getListeningSetting() ? 1 : 0;
        displaySettings.at = appSettings.getPlaySpeed();
        LessonResult lessonResult = new LessonResult();
        lessonResult.settings = displaySettings;
        lessonResult.lesson_type = -1;
        lessonResult.state = state;
        // The same list that recordQuestionResult appends to, holding one entry per prepared
        // question.
        lessonResult.process = this.pendingItems;
        TimedLessonInfo timedLessonInfo = new TimedLessonInfo();
        // The shortcut index taken from the intent in initLessonData is what identifies this run
        // in the log.
        timedLessonInfo.t = this.lessonIndex;
        lessonResult.lesson_info = timedLessonInfo;
        session.data = lessonResult;
    }

    /**
     * Returns whatever loadQueue reports for the model's questions; initViews later sizes the
     * progress bar from this queue, so this must run first.
     */
    @Override
    protected boolean loadLessonContent() {
        this.questionManager = new ShuffleQuestionQueue(true);
        return this.questionManager.loadQueue(LessonManager.getLessonModel().Questions);
    }

    @Override
    protected void initViews() {
        // One progress step per queued question.
        this.lessonProgress = new LinearProgress(this.questionManager.getQuestionQueueSize());
    }

    @Override
    protected boolean initLessonData() {
        // Reads the index from the "sc_index" extra, defaulting to 0, and stores it before the
        // base initialisation runs.
        this.lessonIndex = getIntent().getIntExtra("sc_index", 0);
        return super.initLessonData();
    }

    @Override
    protected void initHeaderActions() {
        super.initHeaderActions();
        // The header hearts are reset here and decreased in onWrongAnswer, in step with
        // heartsLeft.
        this.mHeaderBar.setHeartViewVisible(true);
        this.mHeaderBar.resetHearts();
    }

    @Override
    protected void loadNextQuestion(boolean isSkip) {
        // The check runs on the advance, not at the wrong answer itself. With 3 hearts, the third
        // wrong answer brings heartsLeft to 0, and the next call ends the lesson instead of
        // loading a question.
        if (isOutOfHearts()) {
            restartLesson();
            return;
        }
        super.loadNextQuestion(isSkip);
    }

    @Override
    protected void recordQuestionResult() {
        // Builds one log entry for the question just checked and appends it to pendingItems.
        AnswerStatus answerStatus = this.questionManager.getCheckResult();
        ReviewBase reviewBase;
        // For statuses 2, 4 or 5 the richer ReviewLessonData type is used, so the learner's
        // current answer from the AnswerView is logged too. Every other status logs only the
        // shared lesson, version, question, model, order and status fields.
        if (answerStatus.getStatus() == 2 || answerStatus.getStatus() == 4 || answerStatus.getStatus() == 5) {
            ReviewLessonData reviewLessonData = new ReviewLessonData();
            reviewBase = reviewLessonData;
            reviewBase.l = this.currentFragmentSpec.getLessonId();
            reviewBase.v = Integer.valueOf(this.currentFragmentSpec.getPackageVersion());
            reviewBase.q = this.currentFragmentSpec.getQuestionUid();
            reviewBase.m = Integer.valueOf(this.currentFragmentSpec.getModelId());
            reviewBase.o = Integer.valueOf(this.currentFragmentSpec.getOrder());
            reviewBase.s = answerStatus.getStatus();
            String str = ((AnswerView)this.currentFragment).getCurrentAnswer();
            reviewLessonData.a = str;
        } else {
            reviewBase = new ReviewBase();
            reviewBase.l = this.currentFragmentSpec.getLessonId();
            reviewBase.v = Integer.valueOf(this.currentFragmentSpec.getPackageVersion());
            reviewBase.q = this.currentFragmentSpec.getQuestionUid();
            reviewBase.m = Integer.valueOf(this.currentFragmentSpec.getModelId());
            reviewBase.o = Integer.valueOf(this.currentFragmentSpec.getOrder());
            reviewBase.s = answerStatus.getStatus();
        } 
        this.pendingItems.add(reviewBase);
    }

    @Override
    protected void prepareFragment(QuestionSpec spec) {}

    /**
     * After the base class adds its data, the whole session is serialised to JSON once for the
     * debug log and again for the request. If serialisation throws IOException, the trace is
     * printed and nothing is sent.
     */
    @Override
    protected void appendLogData(LessonSession session) {
        super.appendLogData(session);
        SessionRequest sessionRequest = new SessionRequest(this.appContext);
        try {
            Logger.debug("session params : " + JsonUtils.toJson(session));
            sessionRequest.execute(new String[] { JsonUtils.toJson(session) });
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    @Override
    protected void updateKnowledgePoints(List<TextFlag> kpIds) {}

    @Override
    protected void onLessonComplete() {}

    @Override
    protected void showReportDialog() {
        // Frees the previous capture before taking a new one. The drag panel is set to half alpha
        // only during the capture, so it appears faded in the screenshot and is then restored.
        if (this.screenshot != null)
            this.screenshot.recycle();
        this.dragPanel.setAlpha(0.5F);
        this.screenshot = BitmapUtil.captureScreen(this);
        this.dragPanel.setAlpha(1.0F);
        this.reportDialog = (new ReportDialog.ReportDialogBuilder(this))
                .setScreenshot(this.screenshot)
                .setScreenshotListener(new ReportDialog.ScreenshotClickListener() {
                    @Override
                    public void onScreenshotClick(Bitmap bitmap) {
                        ShortCutActivity.this.screenshotDialog = (new ScreenShotDialog.ScreenShotBuilder(ShortCutActivity.this.appContext)).setScreenshot(bitmap).build();
                        ShortCutActivity.this.screenshotDialog.show();
                    }
                })
                .setSubmitListener(new ReportDialog.ReportSubmitListener() {
                    @Override
                    public void onSubmit(View view, boolean answerShouldBeAccepted, boolean somethingElseWrong, String description) {
                        String lessonVersion;
                        // Without a network connection the report is not sent and the dialog stays
                        // open, with only a toast shown.
                        if (!HttpRequest.isNetworkAvailable(ShortCutActivity.this.getApplicationContext())) {
                            Toast.makeText(ShortCutActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String questionLessonId = ShortCutActivity.this.currentFragmentSpec.getLessonId();
                        // Uses the question's package version when it is non-empty, and otherwise
                        // falls back to the version of the lesson unit looked up by the lesson id.
                        if (!TextUtils.isEmpty(ShortCutActivity.this.currentFragmentSpec.getPackageVersion())) {
                            lessonVersion = ShortCutActivity.this.currentFragmentSpec.getPackageVersion();
                        } else {
                            lessonVersion = String.valueOf(LessonManager.getLessonUnit(questionLessonId, ShortCutActivity.this.getApplicationContext()).version);
                        } 
                        String questionUid = ShortCutActivity.this.currentFragmentSpec.getQuestionUid();
                        String modelId = ShortCutActivity.this.currentFragmentSpec.getModelId();
                        String unconvinced = answerShouldBeAccepted ? "1" : "0";
                        String userAnswer;
                        // A non-AnswerView fragment sends a null answer.
                        if (ShortCutActivity.this.currentFragment instanceof AnswerView) {
                            userAnswer = ((AnswerView)ShortCutActivity.this.currentFragment).getCurrentAnswer();
                        } else {
                            userAnswer = null;
                        } 
                        FeedbackTask feedbackTask = new FeedbackTask(ShortCutActivity.this.appContext.getApplicationContext());
                        // A copy of the bitmap is handed to the task, because dismissing the
                        // dialog just below runs the dismiss listener, which recycles the
                        // original.
                        feedbackTask.setScreenShot(Bitmap.createBitmap(ShortCutActivity.this.screenshot));
                        feedbackTask.setTaskListener(new ApiTask.TaskListener() {
                            @Override
                            public void onTaskCancel() {}
                            @Override
                            public void onFail() {}
                            @Override
                            public void onTaskStart() {}

                            @Override
                            public void onTaskFinish(ApiTask.TaskResult result) {
                                // Only a result code of "0" produces the success toast; failures,
                                // cancels and null results give no feedback.
                                if (result != null && result.code.equals("0"))
                                    Toast.makeText(ShortCutActivity.this, R.string.dialog_report_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Arguments are positional; the email is sent only for non-guest sessions
                        // and is null otherwise.
                        feedbackTask.execute(new String[] {
                                "2", description, null, unconvinced, null, lessonVersion, questionLessonId, questionUid, modelId, userAnswer, (AppPreferences.getInstance(ShortCutActivity.this.appContext).getSessionIsGuest()) ? null : AppPreferences.getInstance(ShortCutActivity.this.appContext).getSessionUseEmail(), null
                        });
                        ShortCutActivity.this.reportDialog.dismiss();
                    }
                })
                .build();
        this.reportDialog.show();
        // However the dialog closes, the listener recycles and clears the screenshot and closes
        // any open enlarged screenshot view.
        this.reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ShortCutActivity.this.screenshot != null) {
                    ShortCutActivity.this.screenshot.recycle();
                    ShortCutActivity.this.screenshot = null;
                }
                if (ShortCutActivity.this.screenshotDialog != null)
                    ShortCutActivity.this.screenshotDialog.dismiss();
            }
        });
    }

    /**
     * true completes the shortcut with progress and XP; false opens the finish screen in
     * STATE_FAILED with every count set to 0.
     */
    @Override
    public void setRemembered(boolean passed) {
        if (passed) {
            finishShortCutSession();
            return;
        }
        LessonFinishActivity.launch(this.appContext, true, false, false, -1, LessonFinishActivity.STATE_FAILED, 0, 0, 0, 0, 0);
    }

    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        ModelConfigurer.applyShortcutConfig(spec);
    }

    @Override
    protected void createSettingsDialog() {
        // When the dialog reports a change, the fragment view is refreshed; in all cases the
        // header settings button is re-enabled and the dialog hidden.
        SettingDialog.Builder builder = new SettingDialog.Builder(13, this.appContext);
        builder.setOnDisplayChangeListener(new SettingDialog.DisplayChangeListener() {
            @Override
            public void onChanged(Dialog dialog, boolean changed) {
                if (changed)
                    ShortCutActivity.this.refreshFragmentView();
                ShortCutActivity.this.mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        this.settingsDialog = builder.create();
    }

    @Override
    protected void onWrongAnswer() {
        // The base handling runs first, then one heart is removed both from the counter and from
        // the header display.
        super.onWrongAnswer();
        this.heartsLeft--;
        this.mHeaderBar.decreaseHeart();
    }
}
