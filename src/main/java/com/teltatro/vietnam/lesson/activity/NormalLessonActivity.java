/*
 * Runs a standard lesson on top of BaseLessonActivity, filling in its hooks for loading questions,
 * recording answers, logging and finishing. Questions come from the current lesson model through a
 * RetryQuestionQueue. Each checked answer is added as a score to pendingItems, and its knowledge
 * points are either tracked in memory (step 1) or written straight away (step 2). At the end,
 * saveProgress persists the in-memory state on a background thread, and setRemembered awards score
 * and experience and opens LessonFinishActivity. fillLogExtras and appendLogData build and send
 * the session log.
 */
package com.teltatro.vietnam.lesson.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import app.database.DailyGoalRepository;
import app.database.GlobalDBManager;
import app.model.ItemGroup;
import app.model.TextFlag;
import app.quiz.progress.DecayProgress;
import app.quiz.queue.RetryQuestionQueue;
import app.lesson.manager.LessonManager;
import app.lesson.manager.ProgressUpdater;
import app.lesson.manager.TopicRepository;
import lesson.model.DisplaySettings;
import lesson.model.LessonResult;
import lesson.model.LessonSession;
import lesson.model.PartLessonData;
import lesson.model.SceneLessonInfo;
import lesson.model.ScoreBase;
import app.content.model.AnswerStatus;
import app.content.model.Question;
import app.content.model.QuestionSpec;
import app.review.model.KpReviewModel;
import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.review.adapter.QuestionFilter;
import app.exercise.question2.FirstLearnSaveTask;
import app.exercise.question2.ReviewRecordTask;
import app.dialog.ConfirmDialog;
import app.dialog.SettingDialog;
import app.util.JsonUtils;
import app.util.ListUtil;
import app.util.NewUserSale;
import app.lesson.wordview.ModelConfigurer;
import app.lesson.wordview.ScoreRules;
import app.kp.resource.ResourceKeyUtils;
import app.api.task.SessionRequest;
import app.leaderboard.XpGainHelper;
import app.lesson.view.AnswerView;
import app.lesson.state.HeaderBarIconStateEvent;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Behaviour splits on lessonStep. Step 1 updates modelMap and comboIds in memory and persists
 * them in saveProgress. Step 2 writes review records right away and is logged with re = 1.
 */
public class NormalLessonActivity extends BaseLessonActivity {
    /**
     * Review state per knowledge point id, seeded by loadDefaultModels and mutated by
     * applyAnswerResults; answers for ids not in the map change nothing.
     */
    HashMap<String, KpReviewModel> modelMap = new HashMap<String, KpReviewModel>();
    /**
     * Ids whose combo has fallen to the low level; passed together with modelMap to
     * FirstLearnSaveTask in saveProgress.
     */
    ArrayList<String> comboIds = new ArrayList<>();

    /**
     * Info action handler for model 38 questions, installed by onHeaderBarIconStateEvent.
     */
    private View.OnClickListener normalInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showQuitDialog();
        }
    };
    /**
     * Info action handler for model 36 questions, installed by onHeaderBarIconStateEvent.
     */
    private View.OnClickListener speakingInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showExitDialog();
        }
    };


    private void saveLessonRecords(ArrayList<TextFlag> itemList) {
        // Records are written on a new thread so the UI is not blocked; an empty list starts no
        // thread.
        if(ListUtil.isNotEmpty(itemList)){
            Thread t = new Thread(new ReviewRecordTask(this, itemList));
            t.start();
        }
    }

    private void loadDefaultModels() {
        // Models are seeded only when this lesson belongs to the topic for teacherId. Otherwise
        // the map stays empty and answers change nothing.
        if (TopicRepository.getTopicLessonIds(TopicRepository.getTopicById(teacherId, this)).contains(lessonId)) {
            // 当前单元属于当前topic
            List<String> previousKpIds = downloadManager.filterValidIds(Arrays.asList(lessonId));
            // Each id kept by filterValidIds gets a fresh default model, which applyAnswerResults
            // then updates.
            for (String kpId : previousKpIds) {
                KpReviewModel current = KpReviewModel.getDefaultModel(kpId);
                modelMap.put(kpId, current);
            }
        }
    }

    private void updateComboState(List<TextFlag> kpIds) {
        for (TextFlag id : kpIds) {
            if (modelMap.containsKey(id.text)) {
                // The combo is classified after applyAnswerResults has updated it; a low level
                // adds the id to comboIds, a high level removes it, and any other level leaves the
                // list as it is.
                int level1 = ResourceKeyUtils.classifyLevel(modelMap.get(id.text).Combo);
                if (level1 == ResourceKeyUtils.LEVEL_LOW) {
                    comboIds.add(id.text);
                } else if (level1 == ResourceKeyUtils.LEVEL_HIGH) {
                    comboIds.remove(id.text);
                }
            }
        }
    }

    private boolean applyAnswerResults(List<TextFlag> kpIds) {
        boolean isKpIdChanged = false;
        if (ListUtil.isNotEmpty(kpIds)) {
            for (TextFlag id : kpIds) {
                if (modelMap.containsKey(id.text)) {
                    KpReviewModel current = modelMap.get(id.text);
                    if (id.checked) {
                        // A correct answer extends a non-negative streak or restarts it at 1. For
                        // example, Combo 2 becomes 3, and Combo -3 becomes 1.
                        current.Combo = (current.Combo >= 0) ? (current.Combo + 1) : 1;
                        current.Correct++;
                    } else {
                        // A wrong answer extends a non-positive streak downward or restarts it at
                        // -1. For example, Combo -2 becomes -3, Combo 4 becomes -1, and Combo 0
                        // becomes -1.
                        current.Combo = (current.Combo <= 0) ? (current.Combo - 1) : -1;
                        current.Error++;
                    }
                    // Set as soon as one id is found in modelMap, whether its answer was right or
                    // wrong.
                    isKpIdChanged = true;
                }
            }
        }
        return isKpIdChanged;
    }

    @Override
    protected void exitLesson() {
        // The dialog is built once and reused on later exits.
        if (loadingDialog == null){
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.lesson_attention_title);
            builder.setContent(R.string.lesson_attention_content);
            builder.setCancelButton(R.string.cancel_string, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.hide();
                }
            });
            builder.setOkButton(R.string.btn_ok,new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // OK hides the dialog, stops recording on the current fragment, which must be
                    // an AnswerView, and only then finishes the session.
                    loadingDialog.hide();

                    ((AnswerView)currentFragment).stopRecording();
                    finishLessonSession();
                }
            });
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    @Override
    protected void fillLogExtras(LessonSession l, int state){
        l.version = 1;
        AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        DisplaySettings displaySettings = new DisplaySettings();
        // Each display flag is stored as 1 or 0; tr is 1 only when the Chinese display setting is
        // exactly 1.
        displaySettings.tr = (appSettings.getChineseDisplay() == 1) ? 1 : 0;
        displaySettings.dp = displaySettings.getCurrentDisplayType(this.getApplicationContext());
        displaySettings.wp = appSettings.getCharacterSetting() ? 1 : 0;
        displaySettings.sp = appSettings.getSpeakSetting() ? 1 : 0;
        displaySettings.lp = appSettings.getListeningSetting() ? 1 : 0;
        displaySettings.at = appSettings.getPlaySpeed();


        LessonResult result = new LessonResult();
        result.settings = displaySettings;
        result.lesson_type = 0;
        result.state = state;
        // Holds the per-question scores added in recordQuestionResult.
        result.process = pendingItems;

        GlobalDBManager.LessonUnit unit = LessonManager.getLessonUnit(lessonId,getApplicationContext());
        // A non-empty old version string takes precedence over the numeric version. For example,
        // an empty oldVersion with version 7 gives "7". Integer.valueOf throws
        // NumberFormatException if the chosen string is not a number.
        String version = TextUtils.isEmpty(unit.oldVersion) ? String.valueOf(unit.version) : unit.oldVersion;
        SceneLessonInfo lessonInfo = new SceneLessonInfo();
        lessonInfo.l = lessonId;
        lessonInfo.v = Integer.valueOf(version);
        // re is 1 for step 2 and 0 for every other step.
        lessonInfo.re = (lessonStep == 2) ? 1 : 0;
        result.lesson_info =lessonInfo;
        l.data = result;
    }

    @Override
    protected boolean loadLessonContent() {
        questionManager = new RetryQuestionQueue();
        // Any exception while reading or queueing the questions is reported as a failed load
        // rather than thrown.
        try {
            return questionManager.loadQueue(LessonManager.getLessonModel().Questions);
        }catch (Exception e){
            return false;
        }

    }

    @Override
    protected void initViews() {
        // Progress is sized from the question queue built in loadLessonContent.
        lessonProgress = new DecayProgress(questionManager.getQuestionQueueSize(),1,false);
    }

    @Override
    protected boolean initLessonData() {
        super.initLessonData();
        loadDefaultModels();
        // Defaults to -1 when the intent carries no index.
        lessonIndex = getIntent().getIntExtra("intent_l_index", -1);
        return true;
    }

    @Override
    protected void removeCheckPanel() {
        super.removeCheckPanel();
    }

    @Override
    protected void recordQuestionResult() {
        ScoreBase scores = null;
        AnswerStatus answerStatus = questionManager.getCheckResult();
        // Statuses 2, 4 and 5 get a PartLessonData so that the given answer can be attached; all
        // other statuses keep only the base fields.
        if (answerStatus.getStatus() == 2 || answerStatus.getStatus() == 4 ||
                answerStatus.getStatus() == 5) {
            scores = new PartLessonData();
        } else {
            scores= new ScoreBase();
        }

        scores.q = currentFragmentSpec.getQuestionUid();
        // Model id and order are strings in the spec and are parsed here; a non-numeric value
        // throws.
        scores.m = Integer.valueOf(currentFragmentSpec.getModelId());
        scores.o = Integer.valueOf(currentFragmentSpec.getOrder());
        scores.s = answerStatus.getStatus();
        if (scores instanceof PartLessonData) {
            ((PartLessonData) scores).a = ((AnswerView) currentFragment).getCurrentAnswer();
        }
        // Speaking scores are attached only for model id 36.
        if (currentFragmentSpec.getModelId().equals("36")) {
            scores.ss = ((AnswerView) currentFragment).getSpeakingScores();
        }
        pendingItems.add(scores);
    }

    @Override
    protected void appendLogData(LessonSession lesson){
        super.appendLogData(lesson);
        SessionRequest request = new SessionRequest(appContext.getApplicationContext());
        try {
            // The whole session is serialised to JSON and sent; an IOException is printed and the
            // lesson carries on without the request.
            request.execute(JsonUtils.toJson(lesson));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateKnowledgePoints(List<TextFlag> kpIds) {
        Question currentQuestion = questionManager.getCurrentQuestion();
        currentQuestion.getKpIds();
        if (lessonStep == 2) {
            // In step 2 the ids are filtered against the question's MId and Type and saved at
            // once; the cast requires getValidItems to return an ArrayList.
            ArrayList<TextFlag> allItems = (ArrayList<TextFlag>) QuestionFilter.getValidItems(new ItemGroup(currentQuestion.MId, currentQuestion.Type, kpIds));
            saveLessonRecords(allItems);
        } else{
            // Any other step changes only the in-memory models, and combo levels are recomputed
            // only when at least one id was tracked.
            boolean edited = applyAnswerResults(kpIds);
            if (edited == true) {
                updateComboState(kpIds);
            }
        }
    }

    @Override
    public void setRemembered(boolean remember){
        super.setRemembered(remember);

        // Only step 1 marks the lesson as done.
        if (lessonStep == 1) {
            ProgressUpdater.markLessonDone(lessonId, this.getApplicationContext(), true);
            // For lesson NL1, new-user sale info is built only when none is stored yet; a failure
            // while building it is printed and does not stop the finish.
            if (lessonId.equals("NL1")) {
                AppPreferences preferences = AppPreferences.getInstance(BaseApplication.getContext());
                String info = preferences.getNewUserSaleInfo();
                if (TextUtils.isEmpty(info)) {
                    try {
                        NewUserSale.setNewUserSaleInfo(NewUserSale.buildSaleInfoJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // The score depends on lesson type and step. Experience comes from rewardExp with 0 as its
        // second argument, and score, experience and today's xp goal all go to the finish screen.
        int score = ScoreRules.getLevelScore(lessonTypeValue,lessonStep);

        DailyGoalRepository goalDao = new DailyGoalRepository(BaseApplication.getContext());
        int goal = goalDao.getCurrentDailyGoal().getXp();
        int exp = ProgressUpdater.rewardExp(score,0);

        XpGainHelper.reportXpGain(score);
        // The second flag passed is true only for step 2.
        LessonFinishActivity.launch(appContext,false,lessonStep == 2,false,-1,lessonStep,lessonTypeValue,exp,0,score,goal);
    }

    @Override
    protected void bindFragmentSpec(QuestionSpec spec) {
        // Step 1 shows hints; any other step hides them.
        if (lessonStep == 1) {
            ModelConfigurer.applyVisibleHintConfig(spec);
        } else {
            ModelConfigurer.applyHiddenHintConfig(spec);
        }
    }

    protected void saveProgress() {
        // Only step 1 persists modelMap and comboIds, on a new thread; step 2 has already written
        // its records as each answer came in.
        if (lessonStep == 1) {
            FirstLearnSaveTask task = new FirstLearnSaveTask(this, modelMap, comboIds);
            Thread t = new Thread(task);
            t.start();
        }
    }


    @Override
    protected void onLessonComplete(){
        saveProgress();
    }


    /**
     * Sticky delivery hands over the last posted HeaderBarIconStateEvent on registration, always
     * on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHeaderBarIconStateEvent(HeaderBarIconStateEvent e) {
        // The sticky event is removed first so it is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(e);
        // A value of -1 in mid or state means no change, and only state 0 shows the info action.
        // Mid 36 gets the exit dialog and 38 the quit dialog; any other mid shows the action with
        // whatever listener it had before.
        if (e != null && e.getMid() != -1 && e.getState() != -1) {
            if (e.getState() == 0) {
                mHeaderBar.showInfoAction();
                if (e.getMid() == 36) {
                    mHeaderBar.setInfoAction(speakingInfoClickListener);
                } else if (e.getMid() == 38) {
                    mHeaderBar.setInfoAction(normalInfoClickListener);
                }
            }
        }
    }

    @Override
    protected void createSettingsDialog(){
        SettingDialog.Builder builder = new SettingDialog.Builder(13,appContext);
        builder.setOnDisplayChangeListener(new SettingDialog.DisplayChangeListener() {
            @Override
            public void onChanged(Dialog dialog, boolean isChanged) {
                if (isChanged) {
                    refreshFragmentView();
                }
                // Settings are re-enabled and the dialog is hidden whether or not the display
                // changed; the fragment is redrawn only on a change.
                mHeaderBar.setSettingsEnabled(true);
                dialog.hide();
            }
        });
        settingsDialog = builder.create();
    }

    @Override
    protected void prepareFragment(QuestionSpec spec){
        // Hidden for every new question. Only the HeaderBarIconStateEvent handler shows it again.
        mHeaderBar.hideInfoAction();
        // The info action hidden above stays hidden for this question unless a
        // HeaderBarIconStateEvent with state 0 arrives.
        ModelConfigurer.postModelTapEvent(spec);
    }
}
