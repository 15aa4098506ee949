/*
 * Base fragment for one lesson question screen: it reads the question and button settings from its
 * arguments, inflates the layout, and later fills a result card for an answer outcome. createView
 * runs first and sets rootView, questionMid and the config flags. buildSpeakingView then binds the
 * card views and styles them by the subclass's getResultStatus value and the list of question MIds
 * each id array holds. Audio goes through a queue of PlayUnit entries: enqueuePlayUnit assigns
 * positions, playUnitByIndex and setScore follow the chain, and startPlay hands every file to
 * LessonView.submitAnswer. Most other calls are passed straight to the hosting LessonView
 * activity.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import app.content.model.GrammarDetail;
import app.content.model.AnswerStatus;
import app.content.model.Sentence;
import app.content.model.StyledContent;
import app.content.model.ContentText;
import app.content.model.Word;
import app.content.model.Question;
import app.config2.AppSettings;
import app.model.TextFlag;
import app.lesson.state.BottomLayoutConfigEvent;
import app.lesson.state.ButtonConfigEvent;
import app.lesson.view.AnswerView;
import app.lesson.view.LessonView;
import app.util.ClickGuard;
import app.util.LocaleUtils;
import app.util.DisplayUtil;
import app.util.HighlightSpanUtils;
import app.util.ImageUtils;
import app.util.PinyinTypefaceHelper;
import app.kp.resource.KpResourceManager;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.widget.RCImageView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.ToolTipConfig;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the layout through createView, the outcome through getResultStatus and the
 * score rows through createScoreItems. The host activity must implement LessonView, or onAttach
 * throws.
 */
public abstract class BaseLessonFragment extends Fragment implements AnswerView, ToolTipRelativeLayout.TouchCallback {

    /**
     * The question's MId as a string, set in createView and checked against the id arrays below to
     * choose how the result card is laid out.
     */
    protected String questionMid;
    protected View rootView;

    /**
     * PLAY_TYPE_WORD is the only play type that makes startPlay pass greenMark = true. The other
     * three pass disableNext = true.
     */
    public static final int RESULT_CORRECT = 0;
    public static final int RESULT_WRONG = 1;
    public static final int PLAY_TYPE_WORD = 0;
    public static final int PLAY_TYPE_PHRASE = 1;
    public static final int PLAY_TYPE_ANSWER = 2;
    public static final int PLAY_TYPE_HINT = 3;

    private static final String TAG = "base fragment";
    public static final int ACTION_NONE = 0;
    /**
     * Marks a PlayUnit with no chained follow-up. It equals the default of PlayUnit.index, so
     * setScore only advances for units built with addIndexedPlayUnit.
     */
    private static final int NO_INDEX = -1;
    public static final int ACTION_INVALID = -1;

    /**
     * Questions with these MIds skip the display-setting visibility switch in both the expandable
     * and the normal card, so their text views keep whatever visibility was set before.
     */
    private static final String[] HIDE_DISPLAY_IDS = new String[]{
            "48",
    };

    /**
     * For these MIds, result values other than 1 and 2 shrink the header to 64dp and collapse the
     * normal content to zero height.
     */
    private static final String[] COMPACT_HEADER_IDS = new String[]{
            "19",
    };

    /**
     * These MIds use the expandable two-part layout instead of the normal content block.
     */
    private static final String[] EXPAND_ONLY_IDS = new String[]{
            "45",
    };

    /**
     * For these MIds the whole result view is set GONE, but buildSpeakingView still returns the
     * AnswerStatus and posts the button event.
     */
    private static final String[] HIDDEN_IDS = new String[]{
            "46",
    };

    /**
     * The left and right button holders are shown only when the MId is listed here and the
     * "review" argument was true. Otherwise both holders are hidden.
     */
    private static final String[] REVIEW_IDS = new String[]{
            "101",
            "103",
            "104",
            "105",
            "106",
    };

    /**
     * Checked only inside the review branch, so an id has effect here only if REVIEW_IDS also
     * lists it. For those ids the play button and the left holder are hidden.
     */
    private static final String[] NO_BUTTON_IDS = new String[]{
            "106",
    };


    /**
     * playUnit and playFileWithCallback run this right before startPlay, not after the audio ends.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Stays null until initBaseViews runs with a ToolTipRelativeLayout root. Until then
     * showTooltip and dismissToolTip do nothing.
     */
    protected ToolTipRelativeLayout toolTipLayout;

    public int getCurrentQuestionIndex() {
        return lessonView.getCurrentIndex();
    }

    /**
     * Reads through the application context, so it works before the fragment is attached. The rest
     * of the class handles the values 0, 1 and 2: 0 shows pinyin only, 1 hanzi only, 2 both.
     */
    public static int getDisplaySetting() {
        return AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
    }

    /**
     * Styles the expandable card green, or red when result is 2. It fills the A and B text views
     * from contentText and wires the arrow to collapse and expand part A. bindViews must have run
     * first and contentText must be set.
     */
    private void setupExpandableLayout(final View target, int result) {


        arrowBackground.setImageResource(R.color.color_green_hole);
        arrowBackground.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_green));
        arrowImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_green_hole));
        ImageUtils.setImageTintedFromResource(arrowImg, R.drawable.icon_arrow, R.color.color_green);
        contentB.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_green));
        hanziA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_correct_text));
        transA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_correct_text));
        pinyinA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_correct_text));

        // Only result 2 switches to red. Values 0, 1 and 3 keep the green defaults set just above.
        if (result == 2) {
            arrowBackground.setImageResource(R.color.color_red_light);
            arrowBackground.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_red));
            ImageUtils.setImageTintedFromResource(arrowImg, R.drawable.icon_arrow, R.color.color_red);
            arrowImg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_red_light));
            contentB.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_red));
            hanziA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_error_text));
            transA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_error_text));
            pinyinA.setTextColor(ContextCompat.getColor(getContext(), R.color.color_expand_error_text));
        }

        // A null field leaves that view's existing text in place instead of clearing it.
        if (contentText.getText() != null) {
            hanziA.setText(contentText.getText());
        }

        if (contentText.getTextB() != null) {
            hanziB.setText(contentText.getTextB());
        }

        if (contentText.getPinyin() != null) {
            pinyinA.setText(contentText.getPinyin());
        }
        if (contentText.getPinyinB() != null) {
            pinyinB.setText(contentText.getPinyinB());
        }
        if (contentText.getTrans() != null) {
            transA.setText(contentText.getTrans());
        }
        if (contentText.getTransB() != null) {
            transB.setText(contentText.getTransB());
        }

        // A setting outside 0 to 2 matches no case, so the A and B views keep their layout
        // visibility.
        int settingNum = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();

        if (!Arrays.asList(HIDE_DISPLAY_IDS).contains(questionMid)) {
            switch (settingNum) {
                case 0:
                    hanziA.setVisibility(View.GONE);
                    pinyinA.setVisibility(View.VISIBLE);
                    hanziB.setVisibility(View.GONE);
                    pinyinB.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    hanziA.setVisibility(View.VISIBLE);
                    pinyinA.setVisibility(View.GONE);
                    hanziB.setVisibility(View.VISIBLE);
                    pinyinB.setVisibility(View.GONE);
                    break;
                case 2:
                    hanziA.setVisibility(View.VISIBLE);
                    pinyinA.setVisibility(View.VISIBLE);
                    hanziB.setVisibility(View.VISIBLE);
                    pinyinB.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // This listener is never removed, so the check runs on every layout pass. isAdded stops it
        // from touching resources once the fragment is detached.
        expandContentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (!isAdded()) {
                    return;
                }

                // keep the expanded content within 92% of the screen height
                if (expandContentContainer.getMeasuredHeight() > DisplayUtil.getScreenHeight(true) * 0.92f) {
                    // Example: with a screen height of 2000px the cap is (int)(1840 + 0.5) =
                    // 1840px. The +0.5 rounds instead of truncating.
                    expandContentContainer.getLayoutParams().height = (int) (DisplayUtil.getScreenHeight(true) * 0.92f + 0.5f);
                    expandContentContainer.requestLayout();
                }
            }
        });

        // bindViews sets expanded to true, so the first click rotates the arrow from 0 to -180
        // degrees and hides contentA.
        arrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImg, "Rotation", 0, -180);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                    // The transition must begin before the visibility change so ChangeBounds can
                    // record the old bounds of target and animate it to its new size.
                    TransitionManager.beginDelayedTransition((ViewGroup) target, new ChangeBounds());
                    contentA.setVisibility(View.GONE);
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImg, "Rotation", -180, 0);
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                    TransitionManager.beginDelayedTransition((ViewGroup) target, new ChangeBounds());
                    contentA.setVisibility(View.VISIBLE);
                }
                // Flipped after the branch so that the next click takes the opposite path.
                expanded = !expanded;
            }
        });
    }


    /**
     * Set only by initBaseViews and read by isViewReady.
     */
    private boolean isReady = false;
    public boolean needsRefresh = false;
    protected Question question;
    protected LessonView lessonView;
    protected boolean isEnabled = true;
    /**
     * Stays -1 until createView reads "ck_btn_config" (default 1) and "ct_btn_config" (default 0).
     */
    protected int checkButtonConfig = -1;
    protected int contentButtonConfig = -1;
    protected int bottomConfig = 1;
    private ContentText contentText;
    private boolean shortcut = false;
    private boolean review = false;
    public boolean showHintTranslation = false;
    protected boolean isResultOnly = false;
    /**
     * startPlay moves this value into lastPlayState before replacing it. setScore reads it to
     * decide whether to advance a chain.
     */
    private PlayState currentPlayState = null;
    /**
     * The unit most recently passed to playUnit. setScore follows its index when a score of 1
     * arrives.
     */
    private PlayUnit currentPlayUnit = null;
    private PlayState lastPlayState = null;
    /**
     * 1 means the answer is still pending and 0 means answered. setAnswerPending and
     * resetFragmentState write it, and isFragmentStateZero reads it.
     */
    protected int fragmentState = 1;

    private TextView titleView;
    private View btnLeftHolder;
    private View btnRightHolder;
    private View btnPlay;
    private View headerWrapper;
    private CardView card;
    private ImageView bgImg;
    private View titleStep;
    private View wholeStep;
    private View normalContentContainer;
    private TextView hanzi;
    private TextView pinyin;
    private TextView trans;
    private TextView desTitle;
    private RCImageView img;
    private LinearLayout expandContentContainer;
    private View contentA;
    private TextView hanziA;
    private TextView pinyinA;
    private TextView transA;
    private View contentB;
    private TextView hanziB;
    private TextView pinyinB;
    private TextView transB;
    private RCImageView arrowBackground;
    private ImageView arrowImg;
    private View arrowContainer;
    /**
     * Tracks whether contentA is showing. The arrow click handler reads and flips it.
     */
    private boolean expanded = true;
    /**
     * Set true by restoreSelection and cleared by submitAnswer.
     */
    protected boolean isSubmitting = false;

    /**
     * index names the position in playUnits of the unit that setScore plays next. autoAdvance must
     * also be true for that to happen. autoPlay reaches startPlay as its last argument.
     */
    public static class PlayUnit {
        public PlayState state;
        public String fileName;
        public FinishCallback finishCallback;
        public int index = -1;
        public boolean autoAdvance = true;
        public boolean keepOpen = false;
        public boolean autoPlay = false;
    }

    /**
     * Carries only the play type that startPlay turns into the submitAnswer flags.
     */
    public static class PlayState {
        public int type = PLAY_TYPE_HINT;


    }

    /**
     * The positions returned by enqueuePlayUnit are the indices that playUnitByIndex and
     * PlayUnit.index refer to. clearPlayUnits empties the list, which invalidates those indices.
     */
    protected ArrayList<PlayUnit> playUnits = new ArrayList<>();
    /**
     * -1 means no chained playback is in progress. setScore resets it when a chain ends or a score
     * of 2 or 3 arrives.
     */
    private int currentPlayIndex = -1;


    /**
     * Logs at verbose level the chained index and the auto-advance flag of one unit.
     */
    private void dumpPlayUnit(PlayUnit pu) {
        Log.v(TAG, "======= dump play unit ============");
        Log.v(TAG, "next : " + pu.index);
        Log.v(TAG, "should continue : " + pu.autoAdvance);
        Log.v(TAG, "===================================");
    }

    private boolean isAutoPlay = true;


    /**
     * Returns true as soon as any word is a new word (unless ignoreWord) or new grammar (unless
     * ignoregrammar). An empty word list returns false.
     */
    private boolean containsNewItem(Sentence sentence, boolean ignoreWord, boolean ignoregrammar) {
        for (Word x : sentence.Words) {
            if ((x.IsNewWord && !ignoreWord) || (x.IsNewGrammar && !ignoregrammar)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Resets expanded to true, so every rebuild of the card starts expanded. img stays hidden
     * until loadImage shows it.
     */
    private void bindViews(View view) {
        expanded = true;
        this.titleView = view.findViewById(R.id.title);
        this.btnLeftHolder = view.findViewById(R.id.btn_left_holder);
        this.btnRightHolder = view.findViewById(R.id.btn_right_holder);
        this.btnPlay = view.findViewById(R.id.btn_play);
        this.headerWrapper = view.findViewById(R.id.header_wrapper);
        this.card = view.findViewById(R.id.card);
        this.bgImg = view.findViewById(R.id.bg_img);
        this.titleStep = view.findViewById(R.id.title_step);
        this.wholeStep = view.findViewById(R.id.whole_step);
        this.normalContentContainer = view.findViewById(R.id.normal_content_container);

        this.desTitle = view.findViewById(R.id.des_title);
        this.hanzi = view.findViewById(R.id.hanzi);
        this.pinyin = view.findViewById(R.id.pinyin);
        this.trans = view.findViewById(R.id.trans);
        this.img = view.findViewById(R.id.img);
        this.img.setVisibility(View.GONE);
        this.expandContentContainer = view.findViewById(R.id.expand_content_container);
        this.contentA = view.findViewById(R.id.content_a);
        this.hanziA = view.findViewById(R.id.hanzia);
        this.pinyinA = view.findViewById(R.id.pinyina);
        this.transA = view.findViewById(R.id.transa);
        this.contentB = view.findViewById(R.id.content_b);
        this.hanziB = view.findViewById(R.id.hanzib);
        this.pinyinB = view.findViewById(R.id.pinyinb);
        this.transB = view.findViewById(R.id.transb);
        this.arrowBackground = view.findViewById(R.id.arrow_background);
        this.arrowImg = view.findViewById(R.id.arrow_img);
        this.arrowContainer = view.findViewById(R.id.arrow_container);
    }

    /**
     * Builds the score rows for an answer. buildScoreItems just forwards to it.
     */
    protected abstract List<TextFlag> createScoreItems(AnswerStatus answerStatus);

    @Override
    public List<TextFlag> buildScoreItems(AnswerStatus status) {
        return createScoreItems(status);
    }

    /**
     * buildSpeakingView maps the return value: 0, 1 and 3 count as right with statuses 1, 4 and 5,
     * and 2 counts as wrong with status 2. Any other value leaves the AnswerStatus unset.
     */
    protected abstract int getResultStatus();

    @Override
    public void clearAnswer() {
        Log.v(TAG, "onUP");
    }

    @Override
    public int getFragmentState() {
        return fragmentState;
    }

    @Override
    public List<Float> getSpeakingScores() {
        return new ArrayList<>();
    }

    protected class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissTooltips();
        }

    }

    /**
     * The cast uses the host activity, not the context argument. A host that doesn't implement
     * LessonView throws before super.onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        try {
            lessonView = ((LessonView) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IFragmentChangeListener");
        }

        super.onAttach(context);
    }


    protected void playWord(Word word, View anchor) {
        playWordSound(word, anchor, false);
    }

    /**
     * The answer string is used as the grammar id. Nothing happens when the fragment has no
     * activity.
     */
    @Override
    public void showAnswer(String answer, Word word) {
        if (getActivity() != null) {
            showGrammarDialog(word, answer);
        }

    }

    /**
     * Always starts the audio (except for a hidden word when checkHidden is true). A word with no
     * grammar flag and no GId gets a translation tooltip. A word with a GId opens the grammar
     * dialog unless the tap is too fast or lessonView.checkAnswer handles it. A word marked as new
     * grammar but with an empty GId gets no tooltip or dialog.
     */
    protected void playWordSound(Word word, View anchor, boolean checkHidden) {

        if (checkHidden && word.IsHidden) {
            return;
        }
        // Passes useDefaultDir = true, so the word plays as PLAY_TYPE_WORD.
        playFile(WordTextHelper.buildAudioFileName(word.Pron), true, true);

        if (!word.IsNewGrammar && TextUtils.isEmpty(word.GId)) {
            showWordTooltip(word, anchor);
            return;
        }
        if (!ClickGuard.isFastClick() && !TextUtils.isEmpty(word.GId)) {
            if (!lessonView.checkAnswer(PLAY_TYPE_ANSWER, word.GId, word)) {
                showGrammarDialog(word, word.GId);
            }
        }
    }

    @Override
    public void dismissAll() {
        dismissTooltips();
    }

    /**
     * Ending a recording saves the current play state as the last one.
     */
    @Override
    public void setRecording(boolean recording) {
        if (!recording) {
            lastPlayState = currentPlayState;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns whatever rootView holds, which is null unless a subclass called createView first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    public int getLessonType() {
        return this.lessonView.getLessonType();
    }

    /**
     * Score 1 advances a chain: if the current unit points at another index and autoAdvance is
     * true, that unit plays. Example: unit 0 with index 2 plays, a score of 1 arrives, and unit 2
     * starts. Scores 2 and 3 end the chain. Other scores change nothing.
     */
    @Override
    public void setScore(int score) {
        switch (score) {
            case 1:
                if (currentPlayState != null) {
                    // continue with the unit chained to the current one, if any
                    if (currentPlayUnit != null
                            && currentPlayUnit.index != NO_INDEX
                            && currentPlayUnit.autoAdvance) {
                        lastPlayState = currentPlayState;
                        playUnitByIndex(currentPlayUnit.index);
                        return;
                    }
                    currentPlayIndex = -1;
                    lastPlayState = currentPlayState;
                }
                break;
            case 2:
            case 3:
                currentPlayIndex = -1;
                // lastPlayState is overwritten only when it already holds a value, so a null last
                // state stays null.
                if (lastPlayState != null) {
                    lastPlayState = currentPlayState;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a unit with keepOpen true, autoPlay false and index -1, so setScore never chains from
     * it.
     */
    protected int addPlayUnit(int type, String fileName, FinishCallback callback) {
        return addPlayUnitWithFlags(type, fileName, callback, true, false);
    }

    protected int addPlayUnitWithFlags(int type, String fileName, FinishCallback callback, boolean keepOpen, boolean autoPlay) {
        PlayState state = new PlayState();
        state.type = type;

        PlayUnit unit = new PlayUnit();
        unit.fileName = fileName;
        unit.state = state;
        unit.finishCallback = callback;
        unit.keepOpen = keepOpen;
        unit.autoPlay = autoPlay;
        return enqueuePlayUnit(unit);
    }

    /**
     * Unlike addPlayUnit, keepOpen stays false here, and index links the unit to the next one for
     * setScore.
     */
    protected int addIndexedPlayUnit(int type, String fileName, FinishCallback callback, int index, boolean autoPlay) {
        PlayState state = new PlayState();
        state.type = type;

        PlayUnit unit = new PlayUnit();
        unit.fileName = fileName;
        unit.state = state;
        unit.finishCallback = callback;
        unit.index = index;
        unit.autoPlay = autoPlay;
        return enqueuePlayUnit(unit);
    }

    /**
     * PlayUnit doesn't override equals, so indexOf finds only the same instance. A repeated
     * instance returns -1 and isn't added again. Example: the first new unit gets 0 and the second
     * gets 1.
     */
    protected int enqueuePlayUnit(PlayUnit u) {

        if (playUnits.indexOf(u) != -1) {
            return -1;
        }
        playUnits.add(u);
        return playUnits.size() - 1;
    }

    /**
     * get throws for an index outside the list. If a chain is running and the requested unit's own
     * index equals currentPlayIndex, the unit at currentPlayIndex replays instead. Example:
     * currentPlayIndex 1 and unit 0 with index 1, so a request for 0 plays unit 1.
     */
    protected void playUnitByIndex(int index) {
        if (playUnits == null) {
            return;
        }
        PlayUnit u = playUnits.get(index);
        if (currentPlayIndex == -1) {
            currentPlayIndex = index;
        } else {
            if (u.index != currentPlayIndex) {
                currentPlayIndex = index;
            } else {
                playUnit(playUnits.get(currentPlayIndex), currentPlayIndex);
                return;
            }
        }


        playUnit(u, index);
    }

    /**
     * Records the unit for setScore, runs its callback, then plays it with its list position as
     * the title string.
     */
    protected void playUnit(PlayUnit u, int index) {
        if (u != null) {
            currentPlayUnit = u;
            if (u.finishCallback != null) {
                u.finishCallback.onFinish();
            }

            startPlay(u.state, u.fileName, "" + index, u.autoPlay);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void playFile(String filename, boolean useDefaultDir, boolean checkIsPlaying) {
        playFileWithCallback(filename, useDefaultDir, checkIsPlaying, null);
    }

    /**
     * useDefaultDir selects PLAY_TYPE_WORD, otherwise PLAY_TYPE_HINT. The title "-1" marks a file
     * that isn't part of the queue.
     */
    protected void playFileWithCallback(String filename, boolean useDefaultDir, boolean checkIsPlaying, FinishCallback callback) {
        PlayState state = new PlayState();
        if (useDefaultDir) {
            state.type = PLAY_TYPE_WORD;
        } else {
            state.type = PLAY_TYPE_HINT;
        }
        if (callback != null) {
            callback.onFinish();
        }
        startPlay(state, filename, "-1", checkIsPlaying);
    }

    /**
     * Closes open tooltips, which also refreshes the lesson view, and moves the current state into
     * lastPlayState. The type is then turned into submitAnswer's flags. On the very first play
     * both states hold the same object. An unknown type passes false for both flags.
     */
    protected void startPlay(PlayState state, String fname, String title, boolean acheckIsPlaying) {
        dismissTooltips();

        Log.v(TAG, "play file name : " + fname);
        lastPlayState = currentPlayState;
        currentPlayState = state;

        if (lastPlayState == null) {
            lastPlayState = state;
        }

        int type = state.type;

        boolean zis = false, gis = false;

        switch (type) {
            case PLAY_TYPE_WORD: {
                zis = true;
                break;
            }
            case PLAY_TYPE_PHRASE: {
                gis = true;
                break;
            }
            case PLAY_TYPE_ANSWER: {
                gis = true;
                break;
            }
            case PLAY_TYPE_HINT: {
                gis = true;
                break;
            }
            default: {
                break;
            }
        }
        // The argument order differs from the local names: gis becomes disableNext, zis becomes
        // greenMark, and the check flag becomes playCorrectSound.
        submitAnswer(fname, gis, title, zis, acheckIsPlaying);
    }

    public void showResult() {
        lessonView.showResult();
    }

    /**
     * Calls refreshView even when the root isn't a ToolTipRelativeLayout, so every caller also
     * refreshes the lesson view.
     */
    protected void dismissTooltips() {
        if (rootView instanceof ToolTipRelativeLayout) {
            ((ToolTipRelativeLayout) rootView).dismiss();
        }
        refreshView();
    }

    /**
     * Unlike dismissTooltips, this doesn't refresh the lesson view.
     */
    protected void dismissToolTip() {
        if (toolTipLayout != null) {
            toolTipLayout.dismiss();
        }
    }

    public void refreshView() {
        lessonView.refreshView();
    }

    protected void clearPlayUnits() {
        playUnits.clear();
    }

    @Override
    public void finishAnswer() {

    }

    @Override
    public void release() {

    }

    /**
     * bindViews must have run, since img is bound there. buildImagePair splits the url into the
     * two strings that the caching loader takes.
     */
    protected void loadImage(String url) {
        this.img.setVisibility(View.VISIBLE);
        final Pair<String, String> imagePair = ImageUtils.buildImagePair(url);
        ImageUtils.loadImageAndCache(this.getContext(), this.img, imagePair.first, imagePair.second);
    }

    protected void setContentText(ContentText contentText1) {
        this.contentText = contentText1;
    }

    /**
     * Does nothing in this class. Subclasses can override it to lay out a sentence.
     */
    protected void layoutSentence(Sentence sentence, FlowLayout italicLayout, RelativeLayout subtitleContainer) {

    }

    /**
     * Builds a centered grammar dialog sized to the screen and fills it from the first
     * GrammarDetail for gId. It returns without showing the dialog when gId is null or no detail
     * is found. The target line drops the hanzi when the display setting is 0.
     */
    protected void showGrammarDialog(Word w, String gId) {
        dismissTooltips();
        final Dialog dialog = new Dialog(getActivity(), R.style.CheckDialog);
        dialog.setContentView(R.layout.dialog_grammer);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER_VERTICAL);

        window.setAttributes(layoutParams);

        final View pageContainer = dialog.findViewById(R.id.page_container);
        View wholeContainer = dialog.findViewById(R.id.whole_container);
        dialog.findViewById(R.id.scroll_main);

        final int[] screenSize = new int[]{DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(true)};

        // Example: on a 2000px-high screen the page is at least (int)(960 + 0.5) = 960px tall.
        pageContainer.setMinimumHeight((int) (screenSize[1] * 0.48f + 0.5F));
        int targetWidth = screenSize[0];
        pageContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wholeContainer.setLayoutParams(new FrameLayout.LayoutParams(targetWidth - DisplayUtil.dpToPx(30), LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView bg = dialog.findViewById(R.id.background);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bg.getLayoutParams();
        // Example: a 1080px screen at 3x density gives 1080 - 90 = 990px, so bgSize is (int)(376.2
        // + 0.5) = 376. Each margin is (int)(-60.16 - 0.5) = -60, since the cast truncates toward
        // zero.
        int bgSize = (int) ((targetWidth - DisplayUtil.dpToPx(30)) * 0.38f + 0.5f);
        lp.width = bgSize;
        lp.height = bgSize;
        lp.topMargin = (int) (bgSize * -0.16F - 0.5F);
        lp.leftMargin = (int) (bgSize * -0.16F - 0.5F);
        bg.setLayoutParams(lp);


        // cap the dialog page at 66% of the screen height
        pageContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the cap is checked only once. Returning
                        // true lets that frame draw.
                        pageContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (pageContainer.getHeight() > (int) (screenSize[1] * 0.66f + 0.5F)) {
                            pageContainer.getLayoutParams().height = (int) (screenSize[1] * 0.66f + 0.5F);
                            pageContainer.requestLayout();
                        }

                        return true;
                    }
                });


        View okBtn = dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismissTooltips();
            }
        });

        TextView target = dialog.findViewById(R.id.grammar_target);

        TextView title = dialog.findViewById(R.id.grammar_title);
        TextView content = dialog.findViewById(R.id.grammar_content);

        KpResourceManager manager = new KpResourceManager(getActivity());

        String lang = LocaleUtils.resolveAppLanguage(getActivity());

        // The dialog is built before this check, but it is only shown at the end.
        if (gId == null) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        list.add(gId);

        List<GrammarDetail> lstGi = manager.getCharDetails(lang, list);

        if (lstGi == null || lstGi.size() == 0) {
            return;
        }
        GrammarDetail gi = lstGi.get(0);

        if (gi == null) {
            return;
        }

        // Example: a word with hanzi "你", pinyin "nǐ" and translation "you" gives "你/nǐ : you".
        String defaultTgtTxt = WordTextHelper.getHanziText(w) + "/" + w.getSepPinyin() + " : " + w.Trans;
        if (AppSettings.getInstance(getActivity()).getDisplaySetting() == 0) {
            defaultTgtTxt = w.getSepPinyin() + " : " + w.Trans;
        }

        String contentStr = TextMatcher.getDisplayTextFor(gi.getDExplanation(getActivity()), gi.getDExplanationTrad(getActivity()), getActivity());

        SpannableStringBuilder stringBuilder = HighlightSpanUtils.highlightWithDefaultColor(getContext(), contentStr);


        // For a special language the text is set directly. Otherwise PinyinTypefaceHelper sets the
        // target and title text, while content always receives the highlighted spannable.
        if (PinyinTypefaceHelper.isSpecialLanguage(getActivity())) {
            target.setText(defaultTgtTxt);
            title.setText(TextMatcher.getDisplayTextFor(gi.Title, gi.getTitle_Trad(), getActivity()));
            content.setText(stringBuilder);
        } else {
            PinyinTypefaceHelper.getInstance(getActivity()).setPinyinText(defaultTgtTxt, target);
            PinyinTypefaceHelper.getInstance(getActivity()).setPinyinText(TextMatcher.getDisplayTextFor(gi.Title, gi.getTitle_Trad(), getActivity()), title);
            content.setText(stringBuilder);
        }

        dialog.show();

    }


    /**
     * Clears the flag that restoreSelection set, then hands the answer to the activity.
     */
    public void submitAnswer(String answer, boolean disableNext, String title, boolean greenMark, boolean playCorrectSound) {
        isSubmitting = false;
        lessonView.submitAnswer(answer, disableNext, title, greenMark, playCorrectSound);
    }

    /**
     * Reads the question and config flags from the arguments and posts both config events as
     * sticky, so subscribers that register later still receive them. The events go out before the
     * null-question check, so they are posted even when this returns null. attachToRoot is false,
     * which leaves adding the view to the fragment framework.
     */
    protected View createView(LayoutInflater inflater, int id, ViewGroup container) {
        question = (Question) getArguments().getSerializable("question_model");
        checkButtonConfig = getArguments().getInt("ck_btn_config", 1);
        contentButtonConfig = getArguments().getInt("ct_btn_config", 0);
        shortcut = getArguments().getBoolean("shortcut", false);
        showHintTranslation = getArguments().getBoolean("ks_show_ht", false);
        review = getArguments().getBoolean("review", false);

        bottomConfig = getArguments().getInt("ct_bottom_config", 1);

        ButtonConfigEvent map = new ButtonConfigEvent();
        map.recordEvent(ButtonConfigEvent.BUTTON_CHECK, checkButtonConfig);
        map.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, contentButtonConfig);
        EventBus.getDefault().postSticky(map);

        BottomLayoutConfigEvent holder = new BottomLayoutConfigEvent();
        holder.setLayoutConfig(bottomConfig);
        EventBus.getDefault().postSticky(holder);

        if (question == null) {
            return null;
        }
        try {
            // questionMid is assigned inside the log call, so removing this line would also leave
            // questionMid null.
            Log.d("MID", questionMid = question.MId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(id, container, false);
        if (rootView instanceof ToolTipRelativeLayout) {
            ((ToolTipRelativeLayout) rootView).setTouchCallBack(this);
        }
        return rootView;
    }

    /**
     * Binds views, maps the result to an AnswerStatus, posts the ButtonConfigEvent, then styles the
     * result card. The text parts need setContentText first, and the expandable layout needs a
     * non-null contentText.
     */
    @Override
    public Object buildSpeakingView(View v) {
        bindViews(v);
        int result = getResultStatus();
        AnswerStatus answerStatus = new AnswerStatus();
        // Starts with CHECK 0 and CONTINUE 3. Only result 2 changes CONTINUE to 5. Unlike
        // createView, this event isn't sticky.
        ButtonConfigEvent eventMap = new ButtonConfigEvent();
        eventMap.recordEvent(ButtonConfigEvent.BUTTON_CHECK, 0);
        eventMap.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 3);
        switch (result) {
            case 0:
                answerStatus.setRight(true);
                answerStatus.setStatus(1);
                break;
            case 2:
                answerStatus.setRight(false);
                answerStatus.setStatus(2);
                eventMap.recordEvent(ButtonConfigEvent.BUTTON_CONTINUE, 5);
                break;
            case 1:
                answerStatus.setRight(true);
                answerStatus.setStatus(4);
                break;
            case 3:
                answerStatus.setRight(true);
                answerStatus.setStatus(5);
                break;
        }
        EventBus.getDefault().post(eventMap);

        // bindViews and the event post have already run, so the result-only path still updates the
        // buttons.
        if (isResultOnly) {
            return answerStatus;
        }

        if (Arrays.asList(HIDDEN_IDS).contains(questionMid)) {
            v.setVisibility(View.GONE);
            return answerStatus;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        if (Arrays.asList(EXPAND_ONLY_IDS).contains(questionMid)) {
            normalContentContainer.setVisibility(View.GONE);
            setupExpandableLayout(v, result);
        } else {
            arrowContainer.setVisibility(View.GONE);
            titleStep.setVisibility(View.GONE);
            wholeStep.setVisibility(View.GONE);
            expandContentContainer.setVisibility(View.GONE);
            // The StyledContent branch sets texts but no visibility except on desTitle. The plain
            // branch hides each view whose field is null.
            if (contentText != null) {
                if (contentText instanceof StyledContent) {
                    desTitle.setVisibility(View.VISIBLE);
                    desTitle.setText(((StyledContent) contentText).getTitle());
                    pinyin.setText(((StyledContent) contentText).getStyledSpannablePinyin());
                    hanzi.setText(((StyledContent) contentText).getStyledSpannableTxt());
                    trans.setText(contentText.getTrans());
                } else {
                    if (contentText.getPinyin() != null) {
                        pinyin.setVisibility(View.VISIBLE);
                        pinyin.setText(contentText.getPinyin());
                    } else {
                        pinyin.setVisibility(View.GONE);
                    }
                    if (contentText.getText() != null) {
                        hanzi.setText(contentText.getText());
                        hanzi.setVisibility(View.VISIBLE);
                    } else {
                        hanzi.setVisibility(View.GONE);
                    }
                    if (contentText.getTrans() != null) {
                        trans.setText(contentText.getTrans());
                        trans.setVisibility(View.VISIBLE);
                    } else {
                        trans.setVisibility(View.GONE);
                    }


                }

            }

            // Applied after the null checks, so it can override them. With setting 1, for example,
            // hanzi becomes visible again even when its text was null.
            int settingNum = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();

            if (!Arrays.asList(HIDE_DISPLAY_IDS).contains(questionMid)) {
                switch (settingNum) {
                    case 0:
                        hanzi.setVisibility(View.GONE);
                        pinyin.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        hanzi.setVisibility(View.VISIBLE);
                        pinyin.setVisibility(View.GONE);
                        break;
                    case 2:
                        hanzi.setVisibility(View.VISIBLE);
                        pinyin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        if (Arrays.asList(REVIEW_IDS).contains(questionMid) && review) {
            this.btnRightHolder.setVisibility(View.VISIBLE);
            if (Arrays.asList(NO_BUTTON_IDS).contains(questionMid)) {
                btnPlay.setVisibility(View.GONE);
                btnLeftHolder.setVisibility(View.GONE);
            } else {
                btnLeftHolder.setVisibility(View.VISIBLE);
            }
        } else {
            this.btnLeftHolder.setVisibility(View.GONE);
            this.btnRightHolder.setVisibility(View.GONE);
        }

        if (Arrays.asList(COMPACT_HEADER_IDS).contains(questionMid)) {
            // Results 1 and 2 keep the full header. Every other value collapses it.
            if (result != 2 && result != 1) {
                headerWrapper.getLayoutParams().height = DisplayUtil.dpToPx(64);
                normalContentContainer.getLayoutParams().height = 0;
                normalContentContainer.requestLayout();
                headerWrapper.requestLayout();
            }
        }

        // Green with 0.96 alpha and the correct title are the defaults. Result 2 turns the card
        // red, and results 1 and 3 change only the title.
        bgImg.setBackgroundColor(getContext().getResources().getColor(R.color.color_green));
        bgImg.setAlpha(0.96f);

        titleView.setText(R.string.correct_string);
        switch (result) {
            case 0:
                break;
            case 2:
                titleView.setText(R.string.float_wrong_answer_content);
                bgImg.setBackgroundColor(getContext().getResources().getColor(R.color.color_red));
                bgImg.setAlpha(0.96f);
                break;
            case 1:
                titleView.setText(R.string.float_another_answer_content);
                break;
            case 3:
                titleView.setText(R.string.float_wrong_tones);
                break;
        }
        return answerStatus;
    }

    @Override
    public void onAnswerStop() {

    }

    public abstract void onStartAnswer();

    /**
     * Starting a recording is handled as the subclass's start of answering.
     */
    @Override
    public void startRecording() {onStartAnswer();}

    @Override
    public void stopRecording() {

    }

    @Override
    public void playAudio() {

    }

    @Override
    public void setAnswerEnabled(boolean enable) {

    }

    @Override
    public String getCurrentAnswer() {
        return null;
    }

    @Override
    public float getCurrentLessonScore() {
        return 0;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public int getScoreTime() {
        return 0;
    }

    /**
     * rootView must be non-null, so this works only after createView has inflated the layout.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Also called from onPause after the superclass call. Marks the fragment as submitting until
     * submitAnswer clears the flag.
     */
    protected void restoreSelection() {
        isSubmitting = true;
        lessonView.clearSelection();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause, so every pause clears the lesson's selection and marks the
        // fragment as submitting.
        restoreSelection();
    }

    public void displayHint(final View v, final int action, final String tr) {
        lessonView.showHint(v, action, tr);
    }

    /**
     * Returns early on null text. Nothing is shown until initBaseViews has set toolTipLayout.
     * yOffset is passed as the tooltip direction.
     */
    protected void showTooltip(CharSequence text, View anchor, boolean closeOnAnchorTouch, int yOffset) {
        if (text == null) {
            return;
        }

        if (toolTipLayout != null && toolTipLayout instanceof ToolTipRelativeLayout) {
            ToolTipConfig conf = new ToolTipConfig().setText(text).setDirection(yOffset);

            toolTipLayout.showToolTipWithFlag(conf, anchor, closeOnAnchorTouch);
        }
    }

    /**
     * Same as showTooltip, but it draws on rootView directly and passes hasShadow where
     * showTooltip passes closeOnAnchorTouch.
     */
    protected void showRootTooltip(CharSequence text, View anchor, boolean hasShadow, int yOffset) {
        if (text == null) {
            return;
        }

        if (rootView instanceof ToolTipRelativeLayout) {
            ToolTipConfig conf = new ToolTipConfig().setText(text).setDirection(yOffset);

            ((ToolTipRelativeLayout) rootView).showToolTipWithFlag(conf, anchor, hasShadow);
        }
    }

    public void resetProgress() {
        lessonView.resetProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLessonTooltip(CharSequence text, View anchor, boolean closable, int yOffset) {
        lessonView.showTooltip(text, anchor, closable, yOffset);
    }

    /**
     * A word without a translation shows nothing. Pinyin is added only under setting 1, where the
     * card hides the pinyin.
     */
    protected void showWordTooltip(Word w, View anchor) {
        if (w.Trans == null) {
            return;
        }
        if (rootView instanceof ToolTipRelativeLayout) {
            ToolTipConfig conf = new ToolTipConfig()
                    .setText(WordTextHelper.getTranslationText(w));
            if (AppSettings.getInstance(getActivity()).getDisplaySetting() == 1) {
                conf.setPinyin(w.getSepPinyin());
            }
            ((ToolTipRelativeLayout) rootView).showToolTip(conf, anchor);
        }
    }

    public boolean isFragmentStateZero() {
        return fragmentState == 0;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public void resetFragmentState() {
        fragmentState = 0;
    }

    public void setStartTime(long startTime) {
        lessonView.setStartTime(startTime);
    }

    public void setButtonsEnabled(boolean enabled) {
        lessonView.setNextEnabled(enabled);
    }

    public void setControlsEnabled(boolean bottomEnabled, boolean topEnabled) {
        lessonView.setControlsEnabled(bottomEnabled, topEnabled);
    }

    protected int getLayoutMode() {
        return 0;
    }

    /**
     * Example: on a 2000px-high screen this gives (int)(156 + 0.5) = 156px with a result and
     * (int)(84 + 0.5) = 84px without.
     */
    public int getOffsetPx(boolean hasResult) {
        if (hasResult) {
            return (int) (DisplayUtil.getScreenHeight(true) * 0.078f + 0.5f);
        }
        return (int) (DisplayUtil.getScreenHeight(true) * 0.042f + 0.5f);
    }

    public void setFeedback(boolean permanent) {
        lessonView.setFeedbackVisible(permanent);
    }

    /**
     * The view-setup step each question calls from onCreateView once its views are bound. Returns
     * 0 on success; subclasses return -1 when their model can't be shown.
     */
    protected int setupView() {
        return 0;
    }

    /**
     * Sets up what every question screen shares: a ToolTipRelativeLayout root becomes the
     * toolTipLayout that showTooltip and dismissToolTip use. After this the view counts as ready.
     */
    protected void initBaseViews() {
        // A root of any other type leaves toolTipLayout null, so showTooltip never shows anything.
        if (rootView instanceof ToolTipRelativeLayout) {
            toolTipLayout = (ToolTipRelativeLayout) rootView;
        }
        isReady = true;
    }

    public boolean isViewReady() {
        return isReady;
    }

    /**
     * true while the question still waits for its answer, false once it is answered (the state
     * resetFragmentState sets).
     */
    protected void setAnswerPending(boolean pending) {
        // Writes the values that getFragmentState and isFragmentStateZero report.
        fragmentState = pending ? 1 : 0;
    }

    /**
     * Redraws the question after a display setting changed. Open tooltips are closed first, since
     * they may point at replaced views.
     */
    @Override
    public void refresh() {
        dismissTooltips();
    }

    @Override
    public void hideKeyboard() {
        // Does nothing before attach or before a root view exists, since the window token comes
        // from rootView.
        if (getActivity() == null || rootView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * A root tooltip closed by a touch also closes the lesson's fragment tip.
     */
    @Override
    public void onDismiss() {
        refreshView();
    }
}
