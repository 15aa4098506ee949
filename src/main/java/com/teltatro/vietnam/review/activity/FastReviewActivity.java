/*
 * Runs a fast review session on top of BaseLessonActivity, taking its questions and
 * knowledge-point ids from the "review_bundel" intent bundle instead of loading a lesson.
 * initLessonData reads that bundle and starts QueueTrace, loadLessonContent feeds the bundled
 * questions into a DynamicQuestionQueue, and initViews sizes a DecayProgress from that queue.
 * After each answer, recordQuestionResult appends one entry to pendingItems, or sends an error
 * report with a QueueTrace dump when the queue has no current question. fillLogExtras wraps
 * pendingItems, display settings and the reviewed knowledge points into the session that
 * appendLogData posts, and setRemembered computes the reward and opens LessonFinishActivity.
 */
package com.teltatro.vietnam.review.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.api.HttpRequest;
import app.api.task.ApiTask;
import app.api.task.FeedbackTask;
import app.api.task.SessionRequest;
import app.leaderboard.XpGainHelper;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ReviewConstants;
import app.lesson.wordview.ScoreRules;
import app.util.BitmapUtil;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.Logger;
import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.ErrorReport;
import app.content.model.Lesson;
import app.content.model.Question;
import app.content.model.QuestionSpec;
import lesson.model.BaseLessonInfo;
import lesson.model.DisplaySettings;
import lesson.model.LessonResult;
import lesson.model.LessonSession;
import lesson.model.LessonSummary;
import lesson.model.ListLessonInfo;
import app.database.DailyGoalRepository;
import app.lesson.manager.ProgressUpdater;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.quiz.progress.DecayProgress;
import app.quiz.queue.DynamicQuestionQueue;
import app.lesson.state.HeaderBarIconStateEvent;
import app.lesson.view.AnswerView;
import app.review.adapter.QuestionFilter;
import app.exercise.question2.ReviewRecordTask;
import app.study.queue.QueueTrace;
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastReviewActivity extends BaseLessonActivity {
    /**
     * Deserialised from the intent bundle in initLessonData; its Questions list is the question
     * source for loadLessonContent and is dumped by recordQuestionResult when no current question
     * exists.
     */
    private Lesson reviewLessonModel = null;
    // 复习的知识点
    private List<String> reviewKps = new ArrayList<>();

    /**
     * Hands the flags to a ReviewRecordTask on a new background thread; a null or empty list
     * starts no thread.
     */
    private void startWorker(ArrayList<TextFlag> items) {
        if (ListUtil.isNotEmpty(items)) {
            new Thread(new ReviewRecordTask(this, items)).start();
        }
    }

    /**
     * Builds the confirm dialog on the first call only and reuses it from loadingDialog
     * afterwards. Cancel just hides it, while OK casts the current fragment to AnswerView to stop
     * recording and then ends the session through finishLessonSession.
     */
    @Override
    protected void exitLesson() {
        if (loadingDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.lesson_attention_title);
            builder.setContent(R.string.lesson_attention_content);
            builder.setCancelButton(R.string.cancel_string, v -> loadingDialog.hide());
            builder.setOkButton(R.string.btn_ok, v -> {
                loadingDialog.hide();
                ((AnswerView) currentFragment).stopRecording();
                finishLessonSession();
            });

            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    /**
     * Each boolean or choice setting is stored as a 1/0 flag; for example getChineseDisplay()
     * returning 1 gives tr = 1, and any other value gives 0.
     */
    @Override
    protected void fillLogExtras(LessonSession session, int status) {
        session.version = 1;

        AppSettings appSettings = AppSettings.getInstance(this.getApplicationContext());
        DisplaySettings settings = new DisplaySettings();
        settings.tr = appSettings.getChineseDisplay() == 1 ? 1 : 0;
        settings.dp = settings.getCurrentDisplayType(this.getApplicationContext());
        settings.wp = appSettings.getCharacterSetting() ? 1 : 0;
        settings.sp = appSettings.getSpeakSetting() ? 1 : 0;
        settings.lp = appSettings.getListeningSetting() ? 1 : 0;
        settings.at = appSettings.getPlaySpeed();

        LessonResult result = new LessonResult();
        result.settings = settings;
        // 21 is the lesson type this activity reports; LessonReviewActivity reports 20 for the
        // same structure.
        result.lesson_type = 21;
        result.state = status;
        // This assigns the pendingItems list itself, not a copy, so entries that
        // recordQuestionResult adds after this call still end up in the session data.
        result.process = pendingItems;

        ListLessonInfo lessonInfo = new ListLessonInfo();
        lessonInfo.kps = reviewKps;
        result.lesson_info = lessonInfo;

        session.data = result;
    }

    /**
     * reviewLessonModel must already be set by initLessonData; if it is still null, reading
     * Questions throws. The boolean from loadQueue is passed straight back to the caller.
     */
    @Override
    protected boolean loadLessonContent() {
        questionManager = new DynamicQuestionQueue(this);
        boolean result = questionManager.loadQueue(this.reviewLessonModel.Questions);
        return result;
    }

    @Override
    protected void initViews() {
        // Reads the size of the queue that loadLessonContent builds, so questionManager has to
        // exist before this runs.
        lessonProgress = new DecayProgress(questionManager.getQuestionQueueSize(), 4);
    }

    /**
     * Both extras come from the same "review_bundel" bundle and are read before
     * super.initLessonData, so the fields are set before the base class continues. If the bundle
     * is missing, getBundleExtra returns null and these lines throw.
     */
    @Override
    protected boolean initLessonData() {

        // 设置多出的参数
        hasKnowledgePoint = true;
        reviewMode = true;
        reviewKps = this.getIntent().getBundleExtra("review_bundel").getStringArrayList("review_kps");
        reviewLessonModel  = (Lesson) this.getIntent().getBundleExtra("review_bundel").getSerializable("review_lesson_model");

        // The trace runs from here until onDestroy calls QueueTrace.stop; recordQuestionResult
        // adds steps to it and dumps it in error reports.
        QueueTrace.start();
        return super.initLessonData();
    }

    /**
     * After the base class has recorded the answer, this step is written to QueueTrace and one log
     * entry is added to pendingItems for the current question.
     */
    @Override
    protected void recordQuestionResult() {
        super.recordQuestionResult();

        QueueTrace.recordSaveProcess();

        // With no current question there is nothing to attach a result to, so a diagnostic map is
        // built, sent as an error report, and the method returns without adding anything to
        // pendingItems.
        if (this.questionManager.getCurrentQuestion() == null) {
            HashMap<String, String> log = new HashMap<>();
            if (reviewLessonModel != null) {
                if (ListUtil.isNotEmpty(reviewLessonModel.Questions)) {
                    // Each question adds " i:<index> mid:<MId> kp:<first kp id or empty> "; for
                    // example, question 0 with MId 12 and kp ids [a, b] adds " i:0 mid:12 kp:a ".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < reviewLessonModel.Questions.size(); i++) {
                        Question q = reviewLessonModel.Questions.get(i);
                        int mid = q.MId;
                        if (q != null) {
                            sb.append(" i:").append(i)
                                    .append(" mid:").append(mid)
                                    .append(" kp:").append(ListUtil.isNotEmpty(q.getKpIds()) ? q.getKpIds().get(0) : "")
                                    .append(" ");
                        }
                    }
                    log.put("errQuestionListInfo", sb.toString());
                } else {
                    // Reached for a null or empty list, logging either "question:null!" or
                    // "question size:0".
                    log.put("Questions", reviewLessonModel.Questions == null? "question:null!" : "question size:" + reviewLessonModel.Questions.size());
                }
            } else {
                log.put("reviewModel", reviewLessonModel == null ? "model null" : "not null");
            }
            if (ListUtil.isNotEmpty(pendingItems)) {
                // 记录下完成情况
                StringBuilder sb = new StringBuilder();
                // This class adds only BaseLessonInfo or its subclass LessonSummary to
                // pendingItems, and each entry is summarised by index, kp ("null" when empty),
                // model id and status.
                for (int i = 0; i < pendingItems.size(); i++) {
                    BaseLessonInfo info = (BaseLessonInfo) pendingItems.get(i);
                    sb.append(" i:").append(i)
                            .append(" kp:").append(TextUtils.isEmpty(info.kp) ? "null" : info.kp)
                            .append(" mid:").append(info.m)
                            .append(" s:").append(info.s).append(" ");
                }
                log.put("process", sb.toString());
            }
            log.put("logger", QueueTrace.dump());

            if (currentFragmentSpec != null) {
                String mid = currentFragmentSpec.getModelId() == null ? "null" : currentFragmentSpec.getModelId();
                String uid = currentFragmentSpec.getQuestionUid() == null ? "null" : currentFragmentSpec.getQuestionUid();
                log.put("fragmentSpec_mid", mid);
                log.put("fragmentSpec_uid", uid);
            } else {
                log.put("fragmentSpec", "is null");
            }

            // The report is tagged "fastreview saveProcessErr" and sent with the fixed code "167".
            ErrorReport report = new ErrorReport(BaseApplication.getContext(), "fastreview saveProcessErr", "", log);
            report.sendErrorLog(BaseApplication.getContext(), "167");
            return;
        }

        BaseLessonInfo modeLog;
        AnswerStatus status = this.questionManager.getCheckResult();

        // Statuses 2, 4 and 5 get a LessonSummary so the learner's answer can be attached further
        // down; every other status gets a plain BaseLessonInfo.
        if (status.getStatus() == 2 || status.getStatus() == 4 || status.getStatus() == 5) {
            modeLog = new LessonSummary();
        } else {
            modeLog = new BaseLessonInfo();
        }

        List<String> kpIds = this.questionManager.getCurrentQuestion().getKpIds();
        // Only the first knowledge-point id is kept; it is null when the question has none.
        modeLog.kp = ListUtil.isNotEmpty(kpIds) ? kpIds.get(0) : null;
        modeLog.q = this.questionManager.getCurrentQuestion().Uid;
        // Integer.valueOf parses the model id string and throws NumberFormatException if it is not
        // numeric.
        modeLog.m = Integer.valueOf(currentFragmentSpec.getModelId());
        modeLog.s = status.getStatus();

        // The same status test that picked LessonSummary above makes this cast hold; the answer
        // text comes from the current fragment as an AnswerView.
        if (status.getStatus() == 2
                || status.getStatus() == 4
                || status.getStatus() == 5) {
            ((LessonSummary) modeLog).a = ((AnswerView) currentFragment).getCurrentAnswer();
        }

        pendingItems.add(modeLog);
    }

    /**
     * After the base class has added its data, the session is turned into JSON once for the debug
     * log and again for the request. An IOException raised here is only printed, so the activity
     * carries on.
     */
    @Override
    protected void appendLogData(LessonSession session) {
        super.appendLogData(session);
        SessionRequest request = new SessionRequest(appContext.getApplicationContext());
        try {
            Logger.debug("session params : " + JsonUtils.toJson(session));
            request.execute(JsonUtils.toJson(session));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any earlier screenshot, captures the screen, and builds the report dialog around it.
     * The submit handler gathers the current question's uid, model id, first kp and answer and
     * sends them with the screenshot through FeedbackTask.
     */
    @Override
    protected void showReportDialog() {
        if (this.screenshot != null) {
            this.screenshot.recycle();
        }

        // The drag panel is dimmed only while the screen is captured, so it shows half transparent
        // in the screenshot and then goes back to full opacity.
        dragPanel.setAlpha(0.5f);
        this.screenshot = BitmapUtil.captureScreen(this);
        dragPanel.setAlpha(1.0f);

        this.reportDialog = new ReportDialog.ReportDialogBuilder(this)
                .setScreenshot(this.screenshot)
                .setScreenshotListener(new ReportDialog.ScreenshotClickListener() {
                    @Override
                    public void onScreenshotClick(Bitmap mScreenshot) {
                        screenshotDialog = new ScreenShotDialog.ScreenShotBuilder(appContext)
                                .setScreenshot(mScreenshot)
                                .build();
                        screenshotDialog.show();
                    }
                })
                .setSubmitListener(new ReportDialog.ReportSubmitListener() {
                    @Override
                    public void onSubmit(View v, boolean isSendShot, boolean isContact, String info) {
                        // Without a network the handler shows a toast and returns before
                        // dismissing, so the report dialog stays open for another try.
                        if (!HttpRequest.isNetworkAvailable(FastReviewActivity.this.getApplicationContext())) {
                            Toast.makeText(FastReviewActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        String qUid = currentFragmentSpec.getQuestionUid();
                        String mid = currentFragmentSpec.getModelId();
                        String isShot = isSendShot ? "1" : "0";
                        String kp = null;
                        List<String> kp_ids = questionManager.getCurrentQuestion().getKpIds();
                        if (ListUtil.isNotEmpty(kp_ids)) {
                            kp = kp_ids.get(0);
                        }
                        String answer = null;
                        // The answer is sent only when the current fragment is an AnswerView;
                        // otherwise it stays null.
                        if (currentFragment instanceof AnswerView) {
                            answer = ((AnswerView) currentFragment).getCurrentAnswer();
                        }

                        FeedbackTask task = new FeedbackTask(appContext.getApplicationContext());
                        task.setScreenShot(Bitmap.createBitmap(screenshot));
                        task.setTaskListener(new ApiTask.TaskListener() {
                            @Override
                            public void onTaskFinish(ApiTask.TaskResult result) {
                                // A success toast appears only for a non-null result with code
                                // "0"; the start, fail and cancel callbacks do nothing.
                                if (result != null && result.code.equals("0")) {
                                    Toast.makeText(FastReviewActivity.this, R.string.dialog_report_success, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onTaskStart() {

                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onTaskCancel() {

                            }
                        });

                        // Guest sessions send no email; signed-in sessions send the stored session
                        // email.
                        String email = null;
                        if (!AppPreferences.getInstance(appContext).getSessionIsGuest()) {
                            email = AppPreferences.getInstance(appContext).getSessionUseEmail();
                        }

                        // The fixed "2" and the null slots are passed as they stand, followed by
                        // the question, model, answer, email and kp values gathered above.
                        task.execute("2", info, null, isShot,
                                null, null, null,
                                qUid, mid, answer, email, kp);

                        reportDialog.dismiss();
                    }
                }).build();
        this.reportDialog.show();
        // On any dismissal the screenshot is recycled and the field is nulled, so the next
        // showReportDialog finds nothing to recycle, and any open enlarged-screenshot dialog is
        // closed as well.
        this.reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (FastReviewActivity.this.screenshot != null) {
                    FastReviewActivity.this.screenshot.recycle();
                    FastReviewActivity.this.screenshot = null;
                }

                if (FastReviewActivity.this.screenshotDialog != null) {
                    FastReviewActivity.this.screenshotDialog.dismiss();
                }
            }
        });
    }

    /**
     * Groups the given flags with the current question's model id and type, then passes every item
     * from QuestionFilter.getAllItems to startWorker; LessonReviewActivity uses getValidItems here
     * instead.
     */
    @Override
    protected void updateKnowledgePoints(List<TextFlag> kp) {
        Question q = this.questionManager.getCurrentQuestion();
        ItemGroup itemGroup = new ItemGroup(q.MId, q.Type, kp);
        ArrayList<TextFlag> items = (ArrayList<TextFlag>) QuestionFilter.getAllItems(itemGroup);
        startWorker(items);
    }

    /**
     * Node index 3 feeds both the limit and the weighted score, scaled by the number of reviewed
     * kps. The daily-goal XP is read before reportXpGain is called, and the finish screen gets
     * exp, total, score and that earlier XP value.
     */
    @Override
    public void setRemembered(boolean isRemember) {
        super.setRemembered(isRemember);

        int nodeIndex = 3;
        int total = ReviewConstants.resolveLimit(nodeIndex, this.reviewKps.size());
        int score = ScoreRules.getWeightedScore(nodeIndex, this.reviewKps.size());
        // 需要从数据库中获取数值。
        int beforeScore = new DailyGoalRepository(BaseApplication.getContext()).getCurrentDailyGoal().getXp();
        int exp = ProgressUpdater.rewardExp(score, total);
        XpGainHelper.reportXpGain(score);

        LessonFinishActivity.launch(appContext, false, false, true, 3, LessonFinishActivity.STATE_DONE,
                0, exp, total, score, beforeScore);
    }

    @Override
    protected void onLessonComplete() {
        // do nothing. 快速复习所有题目都来自复习内容，不需要 load lesson 内容
    }

    /**
     * Marks every question spec in this session with the review flag set to true.
     */
    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        ModelConfigurer.applyReviewFlag(spec, true);
    }

    /**
     * Hides the header info action for each new fragment; onHeaderBarIconStateEvent may show it
     * again when state 1 arrives.
     */
    @Override
    protected void prepareFragment(QuestionSpec spec) {
        mHeaderBar.hideInfoAction();

        ModelConfigurer.postSpecialModelEvent(spec);
    }

    /**
     * Dismisses the confirm dialog, if one was built, and stops the QueueTrace started in
     * initLessonData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        QueueTrace.stop();
    }

    /**
     * Sticky delivery on the main thread also passes on an event posted before this activity
     * registered, and removing it right away means it is handled only once. Events with mid or
     * state -1 are ignored, and only state 1 shows the keyboard icon, tinted black when the
     * typing-keyboard setting is true and gray when it is false.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHeaderBarIconStateEvent(HeaderBarIconStateEvent s) {
        EventBus.getDefault().removeStickyEvent(s);

        if (s != null && s.getMid() != -1 && s.getState() != -1) {
            if (s.getState() == 1) {
                boolean isNoteStatus = AppSettings.getInstance(BaseApplication.getContext()).getTypingKeyboardKind();
                mHeaderBar.showInfoAction();
                mHeaderBar.setInfoDrawable(R.drawable.icon_plain_keyboard);
                if (isNoteStatus) {
                    mHeaderBar.setInfoTintColor(R.color.color_black_text);
                } else {
                    mHeaderBar.setInfoTintColor(R.color.color_gray_light);
                }

                // Each tap flips the stored typing-keyboard setting and the tint together, then
                // refreshes the current AnswerView so the fragment picks up the new setting.
                mHeaderBar.setInfoAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNoteStatus = AppSettings.getInstance(BaseApplication.getContext()).getTypingKeyboardKind();
                        if (isNoteStatus) {
                            FastReviewActivity.this.mHeaderBar.setInfoTintColor(R.color.color_gray_light);
                            AppSettings.getInstance(BaseApplication.getContext()).setTypingKeyboardKind(false);
                        } else {
                            FastReviewActivity.this.mHeaderBar.setInfoTintColor(R.color.color_black_text);
                            AppSettings.getInstance(BaseApplication.getContext()).setTypingKeyboardKind(true);
                        }

                        if (currentFragment instanceof AnswerView) {
                            ((AnswerView) currentFragment).refresh();
                        }
                    }
                });
            }

        }
    }

    /**
     * The settings dialog is created with 13. The fragment is refreshed only when the change asks
     * for it, but the settings button is re-enabled and the dialog hidden on every change.
     */
    @Override
    protected void createSettingsDialog() {
        SettingDialog.Builder builder = new SettingDialog.Builder(13, this.appContext);

        builder.setOnDisplayChangeListener(new SettingDialog.DisplayChangeListener() {
            @Override
            public void onChanged(Dialog dialog, boolean isShouldUpdate) {
                if (isShouldUpdate) {
                    refreshFragmentView();
                }
                mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        this.settingsDialog = builder.create();
    }
}
