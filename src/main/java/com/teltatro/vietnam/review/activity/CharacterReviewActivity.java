/*
 * Runs a character review driven by two buttons rather than by the question fragment. onCreate
 * copies the characters out of CharCache and shows the first one through showCharacter. Each tap
 * in onViewClicked plays a sound and stores the answer on a background thread with recordAnswer.
 * It then advances currentIndex and the progress bar, and either shows the next character or calls
 * finishReview. Most LessonView callbacks from WriteHanziFragment are ignored; only audio playback
 * is served. CharCache is released when the Activity is destroyed for good.
 */
package com.teltatro.vietnam.review.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.audio.SoundEffectPlayer;
import app.content.model.DictEntry;
import app.content.model.Question;
import app.content.model.Word;
import app.database.DailyGoalRepository;
import app.database.KnowledgePointDao;
import app.exercise.question.CharacterQuestion;
import app.kp.resource.ResourceKeyUtils;
import app.kp.resource.ReviewScheduler;
import app.leaderboard.XpGainHelper;
import app.lesson.manager.ProgressUpdater;
import app.lesson.view.LessonView;
import app.lesson.wordview.CharCache;
import app.lesson.wordview.ReviewConstants;
import app.lesson.wordview.ScoreRules;
import app.review.model.KpReviewModel;
import app.util.ClickGuard;
import app.util.ListUtil;
import app.util.PermissionHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomProgressBar;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;
import com.teltatro.vietnam.lesson.fragment.WriteHanziFragment;
import com.teltatro.vietnam.lesson.view.HeaderBar;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Character review prepared by CharacterReviewLoader: the characters it put in CharCache are
 * shown one by one in WriteHanziFragment in its review mode, and the learner answers each with
 * "forgot" or "remembered". Each answer updates the character's review record as the other
 * reviews do; after the last one the finish screen opens.
 */
public class CharacterReviewActivity extends BaseActivity implements LessonView {
    /**
     * The model id put on each Question that showCharacter builds.
     */
    private static final int MODEL_ID = 38;
    /**
     * The event ScoreRules and the finish screen count this review under.
     */
    private static final int REVIEW_EVENT = 1;

    /**
     * Views filled by ButterKnife.bind in onCreate, which must run before any of them is used.
     */
    HeaderBar mHeaderBar;
    FrameLayout mHeaderContainer;
    CustomProgressBar mProgressBar;
    FrameLayout mProgressBarContainer;
    FrameLayout mQuestionContainer;
    View mBottomGradient;
    CardView mForgetBtn;
    CardView mRemeberBtn;
    RelativeLayout mBottomBtnContainer;
    ToolTipRelativeLayout mGlobalTip;
    RelativeLayout mTipContainer;
    ToolTipRelativeLayout mTipForFragment;
    RelativeLayout mMain;

    private Unbinder unbinder;
    private SoundEffectPlayer soundEffectPlayer;
    private KnowledgePointDao knowledgePointDao;
    /**
     * The cached characters held in this Activity's own list, so it stays usable after
     * CharCache.release in onDestroy.
     */
    private final ArrayList<DictEntry> charList = new ArrayList<>();
    /**
     * Knowledge point ids passed in by the caller; only their count is used, to score the review
     * in finishReview.
     */
    private List<String> reviewKps = new ArrayList<>();
    /**
     * Index of the character on screen, which is also the number already answered. It reaches
     * charList.size() after the last answer.
     */
    private int currentIndex = 0;
    private long startTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_character_review);
        // Bound before the early return below, so onDestroy always has an unbinder to release.
        unbinder = ButterKnife.bind(this);

        // The extra and key names are read as spelled; a missing bundle or list leaves reviewKps
        // empty.
        Bundle bundle = getIntent().getBundleExtra("review_bundel");
        if (bundle != null && bundle.getStringArrayList("review_kps") != null) {
            reviewKps = bundle.getStringArrayList("review_kps");
        }
        ArrayList<DictEntry> chars = CharCache.getInstance().getChars();
        // With no characters there is nothing to review. The screen closes before the sound player
        // and the DAO are created, so onDestroy can find them null.
        if (!ListUtil.isNotEmpty(chars)) {
            finish();
            return;
        }
        charList.addAll(chars);

        soundEffectPlayer = new SoundEffectPlayer(this);
        knowledgePointDao = new KnowledgePointDao(getApplicationContext());
        mHeaderBar.setBackAction(v -> finish());
        // The bar counts characters: with 5 characters it runs from 0/5 to 5/5, one step per
        // answer.
        mProgressBar.setTotalProgress(charList.size());
        mProgressBar.setCurrentProgress(0);
        startTime = System.currentTimeMillis();
        showCharacter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundEffectPlayer != null) {
            soundEffectPlayer.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // A configuration change keeps the cached characters for the new screen.
        if (!isChangingConfigurations()) {
            CharCache.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows the character at currentIndex as a model 38 question in review mode, the key mode
     * ModelConfigurer gives model 38 in review: practice stage, collect button, no auto submit.
     */
    private void showCharacter() {
        // A fresh Question holding only the model id and the character; the fragment reads it from
        // the question_model argument.
        Question question = new Question();
        question.MId = MODEL_ID;
        CharacterQuestion model = new CharacterQuestion();
        model.Char = charList.get(currentIndex);
        question.Model = model;
        Bundle args = new Bundle();
        args.putBoolean("review", true);
        args.putInt(WriteHanziFragment.KEY_MODE, WriteHanziFragment.MODE_STAGE_PRACTICE
                | WriteHanziFragment.MODE_SHOW_COLLECT | WriteHanziFragment.MODE_NO_AUTO_SUBMIT);
        args.putSerializable("question_model", question);
        Fragment f = Fragment.instantiate(this, WriteHanziFragment.class.getName(), args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.question_container, f);
        // Allows the swap even after the state has been saved, for instance when a tap lands while
        // the Activity is stopping, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The forget and remember buttons, bound by CharacterReviewActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        // The index check drops taps that arrive after the last answer, before the finish screen
        // has taken over.
        if (ClickGuard.isFastClick() || currentIndex >= charList.size()) {
            return;
        }
        boolean remembered = view.getId() == R.id.remeber_btn;
        if (remembered) {
            soundEffectPlayer.playCorrect();
        } else {
            soundEffectPlayer.playWrong();
        }
        // The id is read before currentIndex moves on, so the background thread records the
        // character that was shown.
        final String kpId = charList.get(currentIndex).Id;
        new Thread(() -> recordAnswer(kpId, remembered)).start();
        currentIndex++;
        mProgressBar.setCurrentProgress(currentIndex);
        // Example with 3 characters: the third tap sets currentIndex to 3, the bar shows 3/3, and
        // finishReview runs instead of showCharacter.
        if (currentIndex < charList.size()) {
            showCharacter();
        } else {
            finishReview();
        }
    }

    /**
     * The same update ReviewRecordTask makes for an answered item: the record's schedule moves on
     * and a low level marks the character difficult, a high one clears that mark.
     */
    private void recordAnswer(String kpId, boolean remembered) {
        try {
            // A character without a review record is skipped, and nothing is stored for it.
            KpReviewModel record = knowledgePointDao.getSrsRecord(kpId);
            if (record == null) {
                return;
            }
            // The answer is applied first. The schedule is then updated with the combo score that
            // answer produced, and only after that is the record written back.
            ReviewScheduler.recordAnswer(record, remembered);
            ReviewScheduler.updateAfterReview(record, ReviewScheduler.getComboScore(record));
            knowledgePointDao.updateSrsRecord(record);
            knowledgePointDao.addSrsCacheEntry(record.Uid);
            // The level comes from the updated combo; any level other than low or high leaves the
            // difficult mark unchanged.
            int level = ResourceKeyUtils.classifyLevel(record.Combo);
            if (level == ResourceKeyUtils.LEVEL_LOW) {
                knowledgePointDao.addDifficultKp(record.Uid, true);
            } else if (level == ResourceKeyUtils.LEVEL_HIGH) {
                knowledgePointDao.removeDifficultKp(record.Uid);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the review goes on.
            e.printStackTrace();
        }
    }

    /**
     * Scores the review like the other reviews, by the number of reviewed characters, and opens
     * the finish screen, which closes this one.
     */
    private void finishReview() {
        soundEffectPlayer.playFireworks();
        // reviewKps takes priority. When it is empty the shown characters are counted, so 8
        // characters give a count of 8.
        int count = reviewKps.isEmpty() ? charList.size() : reviewKps.size();
        int total = ReviewConstants.resolveLimit(REVIEW_EVENT, count);
        int score = ScoreRules.getWeightedScore(REVIEW_EVENT, count);
        // Read before the gain is reported, and passed to the finish screen as the starting XP.
        int beforeScore = new DailyGoalRepository(BaseApplication.getContext()).getCurrentDailyGoal().getXp();
        int exp = ProgressUpdater.rewardExp(score, total);
        XpGainHelper.reportXpGain(score);
        LessonFinishActivity.launch(this, false, false, true, REVIEW_EVENT, LessonFinishActivity.STATE_DONE,
                0, exp, total, score, beforeScore);
    }

    // LessonView: the fragment reports through these; the review is driven by the two buttons.

    @Override
    public boolean checkAnswer(int scoreTime, String userAnswer, Word word) {
        // Always false: answers are judged by the forgot and remembered buttons, not by the
        // fragment.
        return false;
    }

    @Override
    public void showTooltip(CharSequence text, View anchor, boolean topDown, int horizontalOffset) {
    }

    @Override
    public void setFeedbackVisible(boolean visible) {
    }

    @Override
    public void finishLesson() {
    }

    @Override
    public void setStartTime(long time) {
    }

    @Override
    public void showHint(View targetView, int drawableId, String text) {
    }

    @Override
    public void submitAnswer(String correctAnswer, boolean isCorrect, String submittedText, boolean showAnswer, boolean forceCorrect) {
        // Playback is the one fragment callback served here, so a submitted answer can still be
        // heard.
        playAudioInternal(correctAnswer, isCorrect, showAnswer, forceCorrect);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
    }

    @Override
    public void nextQuestion() {
    }

    @Override
    public void clearSelection() {
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void resetProgress() {
    }

    @Override
    public void showResult() {
    }

    @Override
    public void showNextStep() {
    }

    @Override
    public void setControlsEnabled(boolean next, boolean submit) {
    }

    @Override
    public void setNextEnabled(boolean enabled) {
    }

    /**
     * Distinct from the private recordAnswer(String, boolean) above; this one only plays the
     * answer's audio.
     */
    @Override
    public void recordAnswer(String answer, boolean correct, String blank, boolean show, boolean force, float score) {
        playAudioInternal(answer, correct, show, force);
    }

    @Override
    public void openDetail(PermissionHelper.PermissionCallback callback, Pair<String, String>... params) {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public int getLessonType() {
        return 0;
    }
}
