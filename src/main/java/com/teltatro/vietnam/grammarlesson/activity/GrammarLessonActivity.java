/*
 * Runs the quiz of one grammar unit on the BaseLessonActivity flow: initLessonData reads the unit,
 * loadLessonContent fills a RetryQuestionQueue, and initViews sizes the progress from that queue,
 * so it needs the queue loaded first. The hooks here adjust the header and each question's model
 * configuration, send knowledge points to a background review task, confirm before leaving, and on
 * setRemembered score the lesson and open LessonFinishActivity.
 */
package com.teltatro.vietnam.grammarlesson.activity;

import android.app.Dialog;
import android.os.Bundle;

import app.content.model.Question;
import app.content.model.QuestionSpec;
import app.content.model.Unit;
import app.database.DailyGoalRepository;
import app.dialog.ConfirmDialog;
import app.dialog.SettingDialog;
import app.exercise.question2.ReviewRecordTask;
import app.leaderboard.XpGainHelper;
import app.lesson.manager.ProgressUpdater;
import app.lesson.view.AnswerView;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ScoreRules;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.quiz.progress.DecayProgress;
import app.quiz.queue.RetryQuestionQueue;
import app.review.adapter.QuestionFilter;
import app.util.ListUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz of one grammar unit, passed serialized as "g_unit" in the "bundle_extra" bundle with
 * the grammar lesson's id under "intent_l_id". The unit's questions run through RetryQuestionQueue
 * (one per Order, a wrong answer asked again); answers update the knowledge points' review records, and the finish screen opens
 * after the last question.
 */
public class GrammarLessonActivity extends BaseLessonActivity {
    private Unit unit;

    @Override
    protected boolean initLessonData() {
        Bundle bundle = getIntent().getBundleExtra("bundle_extra");
        unit = bundle == null ? null : (Unit) bundle.getSerializable("g_unit");
        // A missing bundle, a missing unit or a unit without questions all end the setup with
        // false before super runs.
        if (unit == null || !ListUtil.isNotEmpty(unit.Questions)) {
            return false;
        }
        // Set before super.initLessonData, so that call already sees the unit as having knowledge
        // points.
        hasKnowledgePoint = true;
        return super.initLessonData();
    }

    @Override
    protected boolean loadLessonContent() {
        questionManager = new RetryQuestionQueue();
        try {
            // Any exception while loading counts the same as a failed load.
            return questionManager.loadQueue(unit.Questions);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void initViews() {
        // Sized by the queue built in loadLessonContent, so it needs that to have run first.
        lessonProgress = new DecayProgress(questionManager.getQuestionQueueSize(), 1, false);
    }

    @Override
    protected void createSettingsDialog() {
        SettingDialog.Builder builder = new SettingDialog.Builder(13, appContext);
        builder.setOnDisplayChangeListener(new SettingDialog.DisplayChangeListener() {
            @Override
            public void onChanged(Dialog dialog, boolean changed) {
                // The fragment is only refreshed when a display setting changed, but the settings
                // button is re-enabled and the dialog hidden either way.
                if (changed) {
                    refreshFragmentView();
                }
                mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        settingsDialog = builder.create();
    }

    @Override
    protected void prepareFragment(QuestionSpec spec) {
        // Hidden again for every question before its fragment is prepared.
        mHeaderBar.hideInfoAction();
        ModelConfigurer.postModelTapEvent(spec);
    }

    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        ModelConfigurer.applyVisibleHintConfig(spec);
    }

    @Override
    protected void updateKnowledgePoints(List<TextFlag> kpIds) {
        Question q = questionManager.getCurrentQuestion();
        // Knowledge points are tied to the current question's MId and Type and filtered, so they
        // must be sent while that question is still current.
        ArrayList<TextFlag> items = (ArrayList<TextFlag>) QuestionFilter.getValidItems(new ItemGroup(q.MId, q.Type, kpIds));
        if (ListUtil.isNotEmpty(items)) {
            // The review records are written on a separate thread, and nothing is started if the
            // filter leaves no items.
            new Thread(new ReviewRecordTask(this, items)).start();
        }
    }

    @Override
    protected void exitLesson() {
        // Built once and shown again on later calls.
        if (loadingDialog == null) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.lesson_attention_title);
            builder.setContent(R.string.lesson_attention_content);
            builder.setCancelButton(R.string.cancel_string, v -> loadingDialog.hide());
            // Leaving hides the dialog, stops recording on the current fragment and ends the
            // session; cancel only hides the dialog.
            builder.setOkButton(R.string.btn_ok, v -> {
                loadingDialog.hide();
                ((AnswerView) currentFragment).stopRecording();
                finishLessonSession();
            });
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    @Override
    protected void onLessonComplete() {
    }

    @Override
    public void setRemembered(boolean remember) {
        super.setRemembered(remember);
        // Scored as a test: event 1 for the score, lesson type 1 for the finish screen.
        int score = ScoreRules.getLevelScore(1, 0);
        // The goal is the XP of the current daily goal, read for the finish screen.
        int goal = new DailyGoalRepository(BaseApplication.getContext()).getCurrentDailyGoal().getXp();
        int exp = ProgressUpdater.rewardExp(score, 0);
        // The reported XP gain is the score itself, while exp from rewardExp is passed separately
        // to the finish screen.
        XpGainHelper.reportXpGain(score);
        LessonFinishActivity.launch(appContext, false, false, false, -1, LessonFinishActivity.STATE_DONE, 1, exp, 0, score, goal);
    }
}
