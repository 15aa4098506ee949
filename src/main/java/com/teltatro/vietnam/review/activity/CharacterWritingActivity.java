/*
 * Shows one handwriting exercise for the first character read from CharCache, then closes when the
 * user presses continue. onCreate binds the views, creates the sound and database helpers and
 * copies the cached characters. If no characters were copied, it finishes. Otherwise setupQuestion
 * wraps the first character in a Question and places a WriteHanziFragment in question_container.
 * The fragment reports back through the LessonView callbacks. setControlsEnabled unlocks the
 * continue button, setSubmitEnabled plays a right or wrong sound, and the answer callbacks pass
 * their data on to playAudioInternal. Most other callbacks have empty bodies.
 */
package com.teltatro.vietnam.review.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.audio.SoundEffectPlayer;
import app.database.KnowledgePointDao;
import app.content.model.DictEntry;
import app.content.model.Question;
import app.content.model.Word;
import app.exercise.question.CharacterQuestion;
import app.lesson.view.LessonView;
import app.dialog.ConfirmDialog;
import app.dialog.SettingDialog;
import app.lesson.wordview.CharCache;
import app.util.AudioPlayer;
import app.util.ListUtil;
import app.util.PermissionHelper;

import com.teltatro.handwriting.Recognizer;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.lesson.fragment.WriteHanziFragment;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class CharacterWritingActivity extends BaseActivity implements LessonView, AudioPlayer.PlayListener {
    @BindView(R.id.header_bar)
    HeaderBar mHeaderBar;
    @BindView(R.id.header_container)
    FrameLayout mHeaderContainer;
    @BindView(R.id.question_container)
    FrameLayout mQuestionContainer;
    @BindView(R.id.bottom_gradient)
    View mBottomGradient;
    @BindView(R.id.continue_btn)
    Button mContinueBtn;
    @BindView(R.id.bottom_btn_container)
    RelativeLayout mBottomBtnContainer;
    @BindView(R.id.global_tip)
    ToolTipRelativeLayout mGlobalTip;
    @BindView(R.id.tip_container)
    RelativeLayout mTipContainer;
    @BindView(R.id.main)
    RelativeLayout mMain;
    /**
     * Model id set on the Question that setupQuestion builds.
     */
    private static final int MODEL_ID = 38;
    private static final String CHARACTER_TYPE = "character";
    private static final long UNSET_ID = -1L;
    private static Object lock2 = new Object();
    private SoundEffectPlayer speechHelper;
    /**
     * Filled only by loadCharacters. setupQuestion reads element 0, so the list must be non-empty
     * before it runs.
     */
    private ArrayList<DictEntry> charList = new ArrayList<>();
    private DictEntry currentChar;
    private boolean answered = false;
    private boolean checked = false;
    private Fragment questionFragment = null;
    /**
     * Created in onCreate just before setupQuestion, which writes into it. The same Bundle becomes
     * the fragment's arguments.
     */
    private Bundle args;
    private int currentIndex = 0;
    private int totalCount;
    private List<String> stringList = new ArrayList<>();
    public long startTime = 0;
    public long endTime = 0;
    private long lastId = UNSET_ID;
    private KnowledgePointDao recognizerHelper;
    private String pendingText;
    private ConfirmDialog dialog;
    protected SettingDialog playerHelper;

    @Override
    public void clearSelection() {
        // audioPlayer is assigned only after the character check in onCreate, so it is still null
        // when that check has already finished the activity.
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
        }
    }

    private void setupQuestion() {
        // The button stays disabled with a grey background until the fragment calls
        // setControlsEnabled.
        mContinueBtn.setClickable(false);
        mContinueBtn.setBackgroundResource(R.drawable.bg_btn_disable);
        // Only the first character is ever asked. currentIndex is never advanced, and
        // getCurrentIndex returns 0.
        currentChar = charList.get(0);
        Question question = new Question();
        question.MId = MODEL_ID;
        CharacterQuestion characterQuestion = new CharacterQuestion();
        characterQuestion.Char = currentChar;
        question.Model = characterQuestion;
        args.putInt("key_mode", 22);
        args.putSerializable("question_model", question);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment f = Fragment.instantiate(this, WriteHanziFragment.class.getName(), args);
        // replace removes any fragment already in the container, so calling this again swaps the
        // question instead of stacking another one.
        transaction.replace(R.id.question_container, f);
        transaction.commit();
        questionFragment = f;
    }

    private void loadCharacters() {
        charList.clear();
        ArrayList<DictEntry> allChar = CharCache.getInstance().getChars();
        // On an empty cache the activity calls finish, but that only schedules the close. onCreate
        // therefore checks the list again.
        if (ListUtil.isNotEmpty(allChar)) {
            charList.addAll(allChar);
        } else {
            finish();
        }
    }

    @Override
    public void openDetail(PermissionHelper.PermissionCallback permissionCallback, Pair<String, String>... contents) {

    }

    @Override
    public void setControlsEnabled(boolean enabled, boolean isCorrect) {
        // Both parameters are ignored, so any call enables the button, whether the answer was
        // right or wrong.
        mContinueBtn.setClickable(true);
        mContinueBtn.setBackgroundResource(R.drawable.bg_green_gradient_rectangle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is in front, the volume keys adjust the music stream rather than the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_writing_for_detail);
        ButterKnife.bind(this);
        mHeaderBar.setTitle(getResources().getString(R.string.write_only_title));
        speechHelper = new SoundEffectPlayer(this);
        recognizerHelper = new KnowledgePointDao(this);
        loadCharacters();
        // Returning here keeps setupQuestion from calling get(0) on an empty list after
        // loadCharacters has already requested finish.
        if (!ListUtil.isNotEmpty(charList)) {
            finish();
            return;
        }
        totalCount = charList.size();
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setPlayListener(this);
        args = new Bundle();
        setupQuestion();
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static resources are released when the screen is destroyed, including the cached
        // characters it read in loadCharacters; a configuration change keeps those for the new
        // screen.
        Recognizer.release();
        if (!isChangingConfigurations()) {
            CharCache.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void setSubmitEnabled(boolean correct) {
        // Maps the flag directly to a sound: false plays the wrong tone and true plays the correct
        // tone.
        if (!correct) {
            speechHelper.playWrong();
        } else {
            speechHelper.playCorrect();
        }
    }

    @Override
    public void setNextEnabled(boolean show) {
        // Only ever shows the bottom container; passing false leaves it as it is.
        if (show) {
            mBottomBtnContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recordAnswer(String expectedAnswer, boolean correct, String judgeResult, boolean changed, boolean immediately, float time) {
        // recordAnswer and submitAnswer behave the same: both drop judgeResult, and recordAnswer
        // also drops time.
        playAudioInternal(expectedAnswer, correct, changed, immediately);
    }

    @Override
    public void submitAnswer(String expectedAnswer, boolean correct, String judgeResult, boolean changed, boolean immediately) {
        playAudioInternal(expectedAnswer, correct, changed, immediately);
    }

    @Override
    public boolean checkAnswer(int questionId, String text, Word answer) {
        // Always returns false, whatever question or text is passed in.
        return false;
    }

    @Override
    public void showTooltip(CharSequence content, View v, boolean showForever, int duration) {

    }

    @Override
    public void nextQuestion() {

    }

    @Override
    public void showNextStep() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public int getLessonType() {
        return 0;
    }

    @Override
    public void showHint(View v, int questionId, String content) {

    }

    @Override
    public void setStartTime(long startTime) {
    }

    @Override
    public void finishLesson() {

    }

    @Override
    public void setFeedbackVisible(boolean visible) {

    }

    @Override
    public void resetProgress() {
    }

    @Override
    public void showResult() {

    }

    /**
     * The continue button is the only way forward, and pressing it closes the screen.
     */
    @OnClick(R.id.continue_btn)
    public void onViewClicked() {
        finish();
    }
}
