/*
 * Reviews the lesson currently held by LessonManager on top of BaseLessonActivity.
 * loadLessonContent loads that lesson's questions into a ReviewQuestionQueue, initViews sizes a
 * DecayProgress from it, and initLessonData reads the knowledge-point ids and review_state from
 * the intent. recordQuestionResult adds one ReviewBase per answer to pendingItems, which
 * fillLogExtras places with lesson type 20, the teacher id and the kps into the session that
 * appendLogData posts. setRemembered computes the reward with node index 4 and opens
 * LessonFinishActivity.
 */
package com.teltatro.vietnam.review.activity;

import android.app.Dialog;
import android.view.View;

import app.api.task.SessionRequest;
import app.leaderboard.XpGainHelper;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ReviewConstants;
import app.lesson.wordview.ScoreRules;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.Logger;
import app.config2.AppSettings;
import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.content.model.QuestionSpec;
import lesson.model.DisplaySettings;
import lesson.model.LessonResult;
import lesson.model.LessonSession;
import lesson.model.ReviewBase;
import lesson.model.ReviewLessonData;
import lesson.model.TextListLessonInfo;
import app.database.DailyGoalRepository;
import app.lesson.manager.LessonManager;
import app.lesson.manager.ProgressUpdater;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.quiz.progress.DecayProgress;
import app.quiz.queue.ReviewQuestionQueue;
import app.lesson.state.HeaderBarIconStateEvent;
import app.lesson.view.AnswerView;
import app.review.adapter.QuestionFilter;
import app.exercise.question2.ReviewRecordTask;
import app.dialog.ConfirmDialog;
import app.dialog.SettingDialog;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonReviewActivity extends BaseLessonActivity {
    /**
     * Set from the "review_state" int extra, or 0 when that extra is absent.
     */
    private int reviewState = 0;
    private List<String> reviewKps = new ArrayList<>();

    /**
     * Installed by onHeaderBarIconStateEvent as the header info action for model 38, and opens the
     * quit dialog.
     */
    private View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showQuitDialog();
        }
    };
    /**
     * Installed for model 36, and opens the exit dialog instead.
     */
    private View.OnClickListener laterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showExitDialog();
        }
    };

    private void startWorker(ArrayList<TextFlag> items) {
        if (ListUtil.isNotEmpty(items)) {
            new Thread(new ReviewRecordTask(this, items)).start();
        }
    }

    /**
     * Lazily built confirm dialog, reused on later calls: OK casts the current fragment to
     * AnswerView to stop recording and then finishes the session.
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
     * Uses the same settings flags as the fast review, but reports lesson type 20 and adds the
     * teacher id in t next to the reviewed kps.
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
        result.lesson_type = 20;
        result.state = status;
        result.process = pendingItems;

        TextListLessonInfo lessonInfo = new TextListLessonInfo();
        lessonInfo.t = teacherId;
        lessonInfo.kps = reviewKps;
        result.lesson_info = lessonInfo;

        session.data = result;
    }

    @Override
    protected boolean loadLessonContent() {
        // The queue is built with 4, and the same value sizes the DecayProgress in initViews.
        questionManager = new ReviewQuestionQueue(4);
        // Questions come straight from LessonManager's lesson model, so that model must be loaded
        // before this activity starts; onLessonComplete loads nothing.
        boolean result = questionManager.loadQueue(LessonManager.getLessonModel().Questions);
        return result;
    }

    @Override
    protected void initViews() {
        lessonProgress = new DecayProgress(questionManager.getQuestionQueueSize(), 4);
    }

    /**
     * The extras are read before super.initLessonData so the fields are set first; a missing
     * "review_bundel" bundle makes getBundleExtra return null and the kps line throw.
     */
    @Override
    protected boolean initLessonData() {
        hasKnowledgePoint = true;
        reviewMode = true;

        reviewKps = this.getIntent().getBundleExtra("review_bundel").getStringArrayList("review_kps");
        reviewState = this.getIntent().getIntExtra("review_state", 0);
        return super.initLessonData();
    }

    /**
     * This method reads the current fragment's spec with no null-question check. Lesson id,
     * package version, question uid, model id, order and status go into the entry, and the
     * version, model id and order strings are parsed with Integer.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    @Override
    protected void recordQuestionResult() {
        ReviewBase result;

        AnswerStatus status = this.questionManager.getCheckResult();
        // Statuses 2, 4 and 5 get a ReviewLessonData so the answer text can be attached below;
        // every other status gets a plain ReviewBase.
        if (status.getStatus() == 2 || status.getStatus() == 4 || status.getStatus() == 5) {
            result = new ReviewLessonData();
        } else {
            result = new ReviewBase();
        }

        result.l = this.currentFragmentSpec.getLessonId();
        result.v = Integer.valueOf(this.currentFragmentSpec.getPackageVersion());
        result.q = this.currentFragmentSpec.getQuestionUid();
        result.m = Integer.valueOf(this.currentFragmentSpec.getModelId());
        result.o = Integer.valueOf(this.currentFragmentSpec.getOrder());
        result.s = status.getStatus();

        if (status.getStatus() == 2
                || status.getStatus() == 4
                || status.getStatus() == 5) {
            ((ReviewLessonData) result).a = ((AnswerView) currentFragment).getCurrentAnswer();
        }

        pendingItems.add(result);
    }

    /**
     * Posts the session JSON through SessionRequest after the base class has added its data; an
     * IOException is only printed.
     */
    @Override
    protected void appendLogData(LessonSession session) {
        super.appendLogData(session);
        SessionRequest request = new SessionRequest(appContext);
        try {

            Logger.debug("session params : " + JsonUtils.toJson(session));

            request.execute(JsonUtils.toJson(session));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same grouping as the fast review, but only QuestionFilter.getValidItems is passed to the
     * background ReviewRecordTask.
     */
    @Override
    protected void updateKnowledgePoints(List<TextFlag> kp) {
        Question q = this.questionManager.getCurrentQuestion();
        q.getKpIds();
        ItemGroup itemGroup = new ItemGroup(q.MId, q.Type, kp);
        ArrayList<TextFlag> items = (ArrayList<TextFlag>) QuestionFilter.getValidItems(itemGroup);
        startWorker(items);
    }

    /**
     * Node index 4 is used both for the limit and score calculation and for the finish screen
     * launch, and the daily-goal XP is read before reportXpGain is called.
     */
    @Override
    public void setRemembered(boolean isRemember) {
        super.setRemembered(isRemember);

        int nodeIndex = 4;
        int total = ReviewConstants.resolveLimit(nodeIndex, this.reviewKps.size());
        int score = ScoreRules.getWeightedScore(nodeIndex, this.reviewKps.size());
        // 需要从数据库中获取数值。
        int beforeScore = new DailyGoalRepository(BaseApplication.getContext()).getCurrentDailyGoal().getXp();
        int exp = ProgressUpdater.rewardExp(score, total);
        XpGainHelper.reportXpGain(score);


        LessonFinishActivity.launch(appContext, false, false, true, 4, LessonFinishActivity.STATE_DONE,
                0, exp, total, score, beforeScore);
    }

    @Override
    protected void onLessonComplete() {
        // do nothing, 题目直接取 LessonManager 里边的 lesson model
    }
    
    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        ModelConfigurer.applyReviewConfig(spec);
    }

    @Override
    protected void prepareFragment(QuestionSpec spec) {
        ModelConfigurer.postModelTapEvent(spec);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The sticky event is removed at once so it is handled a single time. Only state 0 is handled:
     * the info action is shown, model 36 gets the exit listener and 38 the quit listener, and any
     * other model id shows the action without setting a click handler here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHeaderBarIconStateEvent(HeaderBarIconStateEvent s) {
        EventBus.getDefault().removeStickyEvent(s);
        if (s != null && s.getMid() != -1 && s.getState() != -1) {

            if (s.getState() == 0) {
                mHeaderBar.showInfoAction();
                if (s.getMid() == 36) {
                    mHeaderBar.setInfoAction(laterClickListener);
                } else if (s.getMid() == 38) {
                    mHeaderBar.setInfoAction(reviewClickListener);
                }
            }
        }
    }

    /**
     * The fragment is refreshed only when the dialog asks for it, but every change re-enables the
     * settings button and hides the dialog.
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

                LessonReviewActivity.this.mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        this.settingsDialog = builder.create();
    }
}
