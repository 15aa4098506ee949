/*
 * A fill-in-the-blank exercise screen: a downloaded video clip plays above a sentence whose chosen
 * words are replaced by edit fields, and the typed words are graded against the question model.
 * setupView builds everything in a fixed order: it binds the model, then adds the video frame, the
 * flow layout with the blanks, the tips view and a spacer to the scroll content, then wires the
 * bottom and floating button bars. Pressing done with every blank filled copies the input into
 * userInputs and asks the lesson view for the next step. getResultStatus grades that snapshot once
 * and then latches answered and answerState. Video and download callbacks tint and enable the play
 * buttons and the progress bar, and EventBus events move the floating bar and swap the keyboard
 * and tip buttons.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.DownloadTarget;
import app.download2.DownloadManager;
import app.lesson.wordview.WordTextHelper;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.ListUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;
import app.model.QuizItem;
import app.model.TextFlag;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.SentenceBlankQuestion;
import app.config2.AppSettings;
import app.exercise.question2.WordSelector;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.FlowInputController;
import com.teltatro.vietnam.baseUI.widget.HCProgressBar;
import com.teltatro.vietnam.baseUI.widget.StickyScrollView;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.baseUI.widget.VideoTipsView;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.frameworks.model.IntPair;
import com.teltatro.vietnam.frameworks.model.IntValue;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own download listener and video state listener, and is registered on the default
 * EventBus from onCreate until onDestroy.
 */
public class Question107Fragment extends BaseLessonFragment implements DownloadTarget.DownloadListener, TextureVideoView.VideoStateListener {
    private StickyScrollView                         scrollView;
    private ToolTipRelativeLayout                   rootLayout;
    private HCProgressBar                           progressBar;

    // PlayArea
    private View                                    spacerView;                  // place holder between text and input
    private FlowLayout                              flowLayout;
    private FlowInputController                     fillBlankView;
    private VideoTipsView                           tipsView;
    private View                                    bottomBarContainer;
    private View                                    playArea;
    private View                                    slowPlayArea;
    private View                                    keyboardArea;
    private View                                    tipArea;
    private ImageView                               playButton;
    private ImageView                               slowPlayButton;

    private View                                    floatBarContainer;
    private View                                    floatPlayArea;
    private View                                    floatSlowPlayArea;
    private ImageView                               floatPlayButton;
    private ImageView                               floatSlowPlayButton;

    // Model
    private SentenceBlankQuestion question;

    private TextureVideoView videoView;
    /**
     * Stays null when the question has no video file name, and loadVideo then receives null.
     */
    private String                                  videoPath           = null;
    private boolean                                 videoPrepared       = false;
    private AppSettings                             appSettings;
    /**
     * Empty until a submission in onEditorDone replaces it, and getResultStatus scores an empty
     * list as 2 without checking any blank.
     */
    private List<String>                            userInputs          = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * No shown code changes this value, so the floating bar's bottom margin is simply first +
     * second of each IntPair event.
     */
    private int                                     panelOffset         = 0;

    // flags
    private boolean                                 keyboardMode        = true;
    /**
     * Holds the direction of the most recent scroll step; the settle handler uses it to decide
     * which child to snap to.
     */
    private boolean                                 scrolledDown        = false;
    /**
     * Set once by the first getResultStatus call and never cleared here. It stops resubmission,
     * regrading, settings refreshes and keyboard-event swaps, and it switches updatePlayButtons to
     * the floating bar.
     */
    private boolean                                 answered            = false;
    private boolean                                 answerCorrect       = true;
    /**
     * Guards against a second done press submitting the same answer twice before grading has run.
     */
    private boolean                                 inputSubmitted      = false;
    /**
     * Cached grade that getResultStatus returns on every later call: 0, 2 or 3.
     */
    private int                                     answerState;
    /**
     * The display setting that was in force when the blanks were last built, so
     * checkSettingsChange can tell whether a rebuild is needed.
     */
    private int                                     displayMode         = 1;  //1: hanzi

    // Data
    private List<TextFlag> results             = new ArrayList<>();
    private LocalizedText                           displayedAnswer     = new LocalizedText();

    /**
     * Starts playback at normal speed as soon as the player is prepared, so the clip plays without
     * a tap.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoPrepared = true;
            videoView.playNormal();
        }
    };


    /**
     * Every branch deletes the file at videoPath, so a file that failed to play is not reused
     * as-is. Returning true marks the error as handled, so MediaPlayer does not fall through to
     * its completion callback.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                case MediaPlayer.MEDIA_ERROR_IO:
                    FileUtil.deleteFile(videoPath);
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    FileUtil.deleteFile(videoPath);
                    break;
                case Integer.MIN_VALUE:
                    // -2147483648
                    FileUtil.deleteFile(videoPath);
                    break;
                default:
                    FileUtil.deleteFile(videoPath);
                    break;
            }
            // Puts the player back to its idle state so a new data source can be set later.
            mp.reset();
            videoPrepared = false;
            return true;
        }
    };

    /**
     * Keeps the tip line in step with the blanks and turns the keyboard's done action into the
     * submit action.
     */
    private FlowInputController.OnEditViewChangeListener editViewListener = new FlowInputController.OnEditViewChangeListener() {
        @Override
        public void onInputChanged(EditText v, int order) {
            if (fillBlankView.areAllFilled()) {
                tipsView.showSubmitTip();
            } else {
                tipsView.showDefaultTip();
            }
        }

        @Override
        public void onEditorDone(EditText v, int order) {
            // With any blank still empty, done only moves focus to the first empty field instead
            // of submitting.
            if (fillBlankView.areAllFilled()) {    // press return to check answer
                if (!answered && !inputSubmitted) {
                    // The flag is set before anything else, so a repeated done event cannot enter
                    // this block again. The input list copied here is what getResultStatus grades.
                    inputSubmitted = true;
                    hideSoftInput();
                    setButtonsEnabled(false);
                    userInputs = fillBlankView.getCurrentInput();
                    lessonView.showNextStep();
                }
            } else {
                fillBlankView.focusFirstEmpty();
            }
        }

        @Override
        public void onEditViewTapped() {
            showKeyboard();
        }

        @Override
        public void onEditViewFocused(EditText v, int order) {
            // tipsView is built after the blank view in setupView, so it can still be null here.
            if (tipsView != null){
                if (fillBlankView.areAllFilled()){
                    tipsView.showSubmitTip();
                }else{
                    tipsView.showDefaultTip();
                }
                showKeyboard();
            }
        }
    };

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Both the remote URL and the local target are derived from the same Video.FileName, and this
     * fragment receives the progress callbacks.
     */
    private void downloadVideo() {
        DownloadManager.DownloadTaskInfo taskInfo = new DownloadManager.DownloadTaskInfo();
        taskInfo.setLocation(MediaPathUtil.getVideoUrl(question.Video.FileName));
        taskInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(question.Video.FileName));
        taskInfo.setFutureListener(this);
        DownloadManager.enqueue(taskInfo);
    }

    /**
     * After release or onDestroy sets videoView to null, this quietly does nothing.
     */
    private void loadVideo(String path) {
        if (videoView != null) {
            videoView.setVideoPath(path);
        }
    }

    /**
     * Looks up the input method service only on first use. The keyboard is shown only if the
     * activity currently has a focused view.
     */
    private void showSoftInput() {
        if (getActivity() != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                inputMethodManager.showSoftInput(v, 0);
            }
        }
    }

    /**
     * Mirrors showSoftInput and hides the keyboard through the focused view's window token;
     * nothing happens without an activity or a focused view.
     */
    private void hideSoftInput() {
        if (getActivity() != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    // Display functions
    private void initScrollView() {
        scrollView = (StickyScrollView) findView(R.id.scrollview);
        // onScrolled records only the sign of the vertical step, so t 500 after oldt 480 counts as
        // scrolling down. Once the state value is 3 and settled is true, the view snaps to the
        // blanks after a downward scroll and back to the video otherwise.
        scrollView.setOnScrollListener(new StickyScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                int offset = t - oldt;
                scrolledDown = offset > 0;
            }

            @Override
            public void onScrollStateChanged(int l, int t, int state, boolean settled) {
                if (state == 3 && settled) {
                    if (scrolledDown) {
                        showKeyboard();
                    } else {
                        closeKeyboard();
                    }
                }
            }
        });
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Scrolls even after answering, but focus and the soft keyboard are requested only while the
     * question is still open.
     */
    private void showKeyboard() {
        scrollView.scrollToChild(1);
        keyboardMode = false;
        if (!answered) {
            fillBlankView.requestCurrentFocus();
            // The keyboard is shown 300 ms after the focus request, because showSoftInput acts
            // only on the activity's current focus.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 300);
        }
    }

    /**
     * Focus moves to the video view, so no edit field keeps it after the keyboard is hidden.
     */
    private void closeKeyboard() {
        hideSoftInput();
        videoView.requestFocus();
        scrollView.scrollToChild(0);
        keyboardMode = true;
    }

    /**
     * Before answering, this drives the bottom bar; after answering, it drives the floating bar.
     * Active means clickable and tinted green, or red after a wrong answer. Inactive means not
     * clickable and tinted gray. The video callbacks pass false only on play, so the buttons are
     * locked while a clip runs.
     */
    private void updatePlayButtons(boolean isActive) {
        if (answered) {
            if (isActive) {
                floatPlayArea.setClickable(true);
                floatSlowPlayArea.setClickable(true);
                if (answerCorrect) {
                    floatSlowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(
                            getContext(), R.color.color_green)));
                    floatPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(
                            getContext(), R.color.color_green)));
                } else {
                    floatSlowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(
                            getContext(), R.color.color_red)));
                    floatPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(
                            getContext(), R.color.color_red)));
                }
            } else {
                floatPlayArea.setClickable(false);
                floatSlowPlayArea.setClickable(false);
                floatPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_gray)));
                floatSlowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_gray)));
            }
        } else {
            if (isActive) {
                playArea.setClickable(true);
                slowPlayArea.setClickable(true);
                slowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_green)));
                playButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_green)));
            } else {
                playArea.setClickable(false);
                slowPlayArea.setClickable(false);
                slowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_gray)));
                playButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray)));
            }
        }
    }

    // Binding View
    private void bindModel() {
        // A model of the wrong type is rethrown with a message; setupView catches it and returns
        // -1 before building any views.
        try {
            question = (SentenceBlankQuestion) super.question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        if (!TextUtils.isEmpty(question.Video.FileName)){
            this.videoPath = MediaPathUtil.getVideoFilePath(question.Video.FileName);
        }
        // Clears flags left over from an earlier bind so grading starts from an empty list.
        results.clear();
        this.displayedAnswer = question.getDisplayedAnswer();

    }

    /**
     * The square frame stacks the video view and the progress bar in the same space, with margins
     * of 35 dp on top and 20 dp on each side.
     */
    private void initVideoView() {
        FrameLayout frameLayout = new SqureFrameLayout(getContext());
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DisplayUtil.dpToPx(35.0F);
        layoutParams.leftMargin = DisplayUtil.dpToPx(20.0F);
        layoutParams.rightMargin = DisplayUtil.dpToPx(20.0F);
        frameLayout.setLayoutParams(layoutParams);
        scrollView.content.addView(frameLayout);


        videoView = new TextureVideoView(getContext());
        videoView.setVideoControllerUIShow(false);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(flp);
        frameLayout.addView(videoView);

        progressBar = new HCProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        // The empty click listener makes the progress bar clickable, so taps on it are consumed
        // and do not reach the video underneath.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        progressBar.setLayoutParams(flp2);
        frameLayout.addView(progressBar);

        videoView.hideControls();
        videoView.setOnVideoStateChangeListener(this);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);

        // Slow playback is enabled only on Marshmallow or later; the same check hides the slow
        // buttons in both bars.
        if (VersionUtil.isAtLeastMarshmallow()) {
            videoView.setSlowPlayConfig(true);
        } else {
            videoView.setSlowPlayConfig(false);
        }

        videoView.setPlayBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.playNormal();
            }
        });

        videoView.setSlowBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.playSlow();
            }
        });

    }

    /**
     * The spacer is added last to the scroll content; its height is set later by observeLayout.
     */
    private void addSpacer() {
        spacerView = new View(getContext());
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerView.setBackgroundColor(Color.TRANSPARENT);
        scrollView.content.addView(spacerView, spacerParams);
        observeLayout();
    }

    /**
     * The spacer fills what the root leaves after flowLayout and tipsView. This lets child 1
     * scroll to the top even when content is short. For example, root 1800 px, flow 400 px and
     * tips 200 px give a 1200 px spacer. The listener removes itself on the first pass where isAdded()
     * holds, and onSettingsChanged registers it again.
     */
    private void observeLayout() {
        spacerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()){
                    spacerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int newSpaceHeight = rootLayout.getMeasuredHeight() - flowLayout.getMeasuredHeight() - tipsView.getMeasuredHeight();
                    LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
                    newParams.height = newSpaceHeight;
                    spacerView.setLayoutParams(newParams);
                }
            }
        });
    }

    private void initTips() {
        tipsView = new VideoTipsView(getContext());
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The sentence words are handed to the tips view, so showTip can look up a tip by the key
        // of the focused blank.
        tipsView.setTips(question.getSentence().Words);
        tipsView.setDefaultTip(getContext().getResources().getString(R.string.question_107_instruction));
        tipsView.setSubmitTip(getContext().getResources().getString(R.string.question_submit));
        scrollView.content.addView(tipsView, layoutParams);
    }

    /**
     * Display setting 1 builds the controller with the arguments 1, 1 and any other value with 0,
     * 0. Each call creates a new controller over the same flowLayout and records the setting in
     * displayMode.
     */
    private void initBlankView() {
        int settingMode = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        if (settingMode == 1) {
            fillBlankView = new FlowInputController(getContext(),
                    this.question.getSentence().Words,
                    this.question.BlankIndexList, 1, 1, false);
        } else {
            fillBlankView = new FlowInputController(getContext(),
                    this.question.getSentence().Words,
                    this.question.BlankIndexList, 0, 0, false);
        }
        fillBlankView.setLayoutOptions(flowLayout, false, true);
        fillBlankView.setInputGravity(Gravity.CENTER);
        fillBlankView.setOnEditViewChangeListener(editViewListener);
        fillBlankView.requestCurrentFocus();
        displayMode = settingMode;
    }

    /**
     * Must run after bindModel, because initBlankView reads the sentence words and BlankIndexList
     * from the question.
     */
    private void initFlowLayout() {
        flowLayout = new FlowLayout(getContext());
        LinearLayout.LayoutParams fparams;
        fparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fparams.topMargin = DisplayUtil.dpToPx(20.0F);
        flowLayout.setFocusable(true);
        flowLayout.setFocusableInTouchMode(true);
        scrollView.content.addView(flowLayout, fparams);
        initBlankView();
    }

    private void initBottomBar() {
        bottomBarContainer = findView(R.id.bottom_bar_container);

        playArea =          findView(R.id.play_area_107);
        slowPlayArea =      findView(R.id.slow_area_107);
        keyboardArea =      findView(R.id.keyboard_area);
        tipArea =           findView(R.id.tip_area);
        playButton =        (ImageView) findView(R.id.play_btn_107);
        slowPlayButton =    (ImageView) findView(R.id.slow_play_btn_107);

        // Both play buttons close the keyboard first, which scrolls back to the video before it
        // starts.
        if (!VersionUtil.isAtLeastMarshmallow()) {
            slowPlayArea.setVisibility(View.GONE);
        } else {
            slowPlayArea.setVisibility(View.VISIBLE);
            slowPlayArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboard();
                    videoView.playSlow();
                }
            });
        }
        playArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                videoView.playNormal();
            }
        });
        keyboardArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });

        tipArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipForFocusedEdit();
            }
        });

        // Picks which of the two buttons is visible from keyboardMode at build time;
        // onKeyboardApprearEvent swaps them later while the question is open.
        if (keyboardMode){
            tipArea.setVisibility(View.GONE);
            keyboardArea.setVisibility(View.VISIBLE);
        }else{
            tipArea.setVisibility(View.VISIBLE);
            keyboardArea.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the key of the focused blank to choose which tip the tips view shows.
     */
    private void showTipForFocusedEdit() {
        String tipKey = fillBlankView.getCurrentFoucusedEditViewKpid();
        tipsView.showTip(tipKey);
    }

    private void initFloatBar() {
        floatBarContainer =     findView(R.id.float_bar_container);
        floatPlayArea =         findView(R.id.play_area_107_float);
        floatSlowPlayArea =     findView(R.id.slow_area_107_float);
        floatPlayButton =       (ImageView) findView(R.id.play_btn_107_float);
        floatSlowPlayButton =   (ImageView) findView(R.id.slow_play_btn_107_float);

        if (!VersionUtil.isAtLeastMarshmallow()) {
            floatSlowPlayArea.setVisibility(View.GONE);
        } else {
            floatSlowPlayArea.setVisibility(View.VISIBLE);
            floatSlowPlayArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboard();
                    videoView.playSlow();
                }
            });
        }
        floatPlayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                videoView.playNormal();
            }
        });

        // The floating bar stays hidden until getResultStatus hides the bottom bar and shows it.
        if (!answered) {
            floatBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A change in the missing-ratio setting always reselects the blanks and rebuilds them.
     * Otherwise the blanks are rebuilt only when the display setting crosses between 1 and 0 or 2.
     * For example, displayMode 1 with setting 0 rebuilds, but displayMode 0 with setting 2 only
     * records 2.
     */
    private void checkSettingsChange() {
        int settingMode = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        int settingRatio = AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex();
        boolean hasRatioChange = false;

        if (settingRatio != question.MissingRatioIndex){
            // The ratio index is used directly as an index into MISSING_RATIO_VALUES, and the new
            // blank positions replace the question's list in place.
            List<Integer> missingIndex = WordSelector.selectWordIndices(AppSettings.MISSING_RATIO_VALUES[settingRatio], question.KpId, question.getSentence());
            question.BlankIndexList = missingIndex;
            question.MissingRatioIndex = settingRatio;
            hasRatioChange = true;
        }

        if (hasRatioChange){
            initBlankView();
        }else{
            if (settingMode == 1
                    && (displayMode == 2 || displayMode == 0)){
                initBlankView();
            }else if (displayMode == 1
                    && (settingMode == 2 || settingMode == 0)){
                initBlankView();
            }else{
                displayMode = settingMode;
            }
        }

    }

    // State functions
    @Override
    public String getCurrentAnswer() {
        // Walks the sentence in word order. Each blank position takes the next typed entry, and
        // every other word adds its hanzi text under display setting 1 or its Pinyin otherwise.
        // For example, words A B C with blanks [1] and input ["x"] give "A x C". The result is
        // empty when no blank view exists.
        StringBuilder answerDisplay = new StringBuilder();
        if (fillBlankView != null) {
            int settingMode = AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
            List<String>    input = fillBlankView.getCurrentInput();
            List<Word> words = question.getSentence().Words;
            List<Integer> indices = question.BlankIndexList;
            int index = 0;
            for (int i=0; i<words.size(); i++){
                Word w = words.get(i);
                if (indices.contains(i)){
                    answerDisplay.append(input.get(index) + " ");
                    index++;
                }else{
                    if (settingMode == 1){
                        answerDisplay.append(WordTextHelper.getHanziText(w) + " ");
                    }else{
                        answerDisplay.append(w.Pinyin + " ");
                    }
                }
            }
        }
        return answerDisplay.toString().trim();
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus status) {
        // The status argument is ignored; these are the flags added by the last grading pass.
        return results;
    }

    /**
     * Grades only on the first call and returns the cached answerState on every later call.
     */
    @Override
    protected int getResultStatus() {
        if (!answered) {
            restoreSelection();

            answered = true;
            bottomBarContainer.setVisibility(View.GONE);
            floatBarContainer.setVisibility(View.VISIBLE);

            fillBlankView.hideCursors();
            // With no submitted input, the result is 2 and no flag or content text is recorded.
            if (!ListUtil.isNotEmpty(userInputs)) {
                this.answerState = 2;
                return 2;
            }
            ContentText contentText = new ContentText();
            contentText.setPinyin(displayedAnswer.Pinyin);
            contentText.setText(displayedAnswer.getChineseContent(getContext()));
            contentText.setTrans(displayedAnswer.Trans);
            setContentText(contentText);

            // marks: 0 correct, 2 wrong, 3 partially correct
            boolean hasPartialCorrect = false;
            boolean keywordMissMatch = false;
            int     gMark = 0;

            // Hanzi mode is set from the current display setting before any blank is checked, so
            // checkState compares in that script.
            question.setHanziMode(AppSettings.getInstance(getContext()).getDisplaySetting() == 1);

            // The i-th typed entry is paired with the i-th blank index, so the entries must follow
            // the order of BlankIndexList.
            for (int i = 0; i < userInputs.size(); i++) {
                String answer = userInputs.get(i);
                int wordIndex = (Integer) question.getBlankIndexList().get(i);
                Word missingWord = question.getSentence().Words.get(wordIndex);
                QuizItem userInput = new QuizItem(missingWord, answer);
                int iMark = question.checkState(userInput, getContext());
                // Any mark other than 0 or 3 makes the whole answer 2 and paints that blank red.
                if (iMark != 0 && iMark != 3) {
                    gMark = 2;
                    fillBlankView.setTextColorAt(wordIndex, ContextCompat.getColor(getContext(), R.color.color_red));
                    fillBlankView.setUnderlineColorAt(wordIndex, ContextCompat.getColor(getContext(), R.color.color_red));
                    if (missingWord.Id.equals(question.KpId)) {     // 如果是本课题目
                        keywordMissMatch = true;
                        gMark = 2;
                    }
                }
                if (!hasPartialCorrect && iMark == 3) {
                    hasPartialCorrect = true;
                }
            }
            // Marks 0 and 3 give 3, marks 3 and 2 give 2, and marks 0 and 0 stay 0.
            if (gMark == 0 && hasPartialCorrect) {
                gMark = 3;
            }
            // The flag follows only the keyword blank, so a wrong non-keyword blank still records
            // true even when the grade is 2.
            if (!keywordMissMatch) {
                this.results.add(new TextFlag(question.KpId, true));
            } else {
                this.results.add(new TextFlag(question.KpId, false));
            }
            // Only a grade of 2 turns the floating buttons red; partial answers (3) stay green.
            if (gMark == 2) {
                answerCorrect = false;
                floatSlowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_red)));
                floatPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_red)));
            } else {
                floatSlowPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_green)));
                floatPlayButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        R.color.color_green)));
            }
            this.answerState = gMark;
        }
        return answerState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister call in onDestroy, so the two @Subscribe
        // handlers receive events only between these calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        setButtonsEnabled(true);
        // Starts with the soft keyboard hidden and resizes the window when it appears, so the
        // bottom bar stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                                   WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View root = createView(inflater, R.layout.fragment_q107, container);
        // setupView's -1 result for a wrong model is not checked here, and the inflated root is
        // returned either way.
        setupView();
        return root;
    }

    @Override
    public void refresh() {
        if (!answered) {
            checkSettingsChange();
            observeLayout();
            if (!keyboardMode) {
                scrollView.scrollToChild(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Releases the player after unregistering, and clears the field so later video calls skip
        // it.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    /**
     * bindModel must run first, because every later step reads the question. The spacer must
     * follow the flow layout and tips view, because observeLayout measures both.
     */
    @Override
    protected int setupView() {
        initBaseViews();
        try {
            bindModel();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        appSettings = AppSettings.getInstance(getContext());
        rootLayout = (ToolTipRelativeLayout) findView(R.id.main);
        initScrollView();
        initVideoView();
        initFlowLayout();
        initTips();
        addSpacer();
        initBottomBar();
        initFloatBar();
        return super.setupView();
    }

    @Override
    public void onStartAnswer() {
    }

    @Override
    public void onPause() {
        // Pauses only when playback is running, so the clip resumes from the same point.
        if (videoView != null && videoView.isVideoPlaying()) {
            videoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void release() {
        // Whichever of this and onDestroy runs first clears videoView, so the other skips the
        // release.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void onPathChecked(int status) {
        // Status 0 starts a download, status 1 deletes the existing file first, and any other
        // status is ignored.
        switch (status) {
            case 0:
                downloadVideo();
                break;
            case 1:
                FileUtil.deleteFile(videoPath);
                downloadVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(long current, long totalLength) {
    }

    /**
     * Download callbacks post their UI work with runOnUiThread. They return early without an
     * activity or when isDetached() holds.
     */
    @Override
    public void onDownloadFailed() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        });
    }

    /**
     * A finished download loads the file at videoPath.
     */
    @Override
    public void onDownloaded(String msg) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                loadVideo(videoPath);
            }
        });
    }

    @Override
    public void onCancel() {
        // A cancelled download only hides the progress bar; no video is loaded.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        });
    }

    @Override
    public void onDownloadStart() {
        // Shows the progress bar over the video frame until a failure, a cancel or a finished
        // download hides it.
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressBar();
            }
        });
    }

    @Override
    public void onSurfaceReady(TextureVideoView videoView) {
        loadVideo(videoPath);
    }

    @Override
    public void onCompleted(TextureVideoView videoView) {
        updatePlayButtons(true);
    }

    @Override
    public void onError(TextureVideoView videoView) {
        updatePlayButtons(true);
    }

    @Override
    public void onPrepared(TextureVideoView videoView) {
        updatePlayButtons(true);
    }

    @Override
    public void onPlay(TextureVideoView videoView) {
        // Play is the only state that turns the buttons inactive; every other state turns them
        // back on.
        updatePlayButtons(false);
    }

    @Override
    public void onStop(TextureVideoView videoView) {
        updatePlayButtons(true);
    }

    @Override
    public void onPause(TextureVideoView videoView) {
        updatePlayButtons(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckPannelPositionChangeEvnent(IntPair e) {
        // The bottom margin is first + second - panelOffset, so an event of 120 and 40 gives a
        // margin of 160.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatBarContainer.getLayoutParams();
        lp.bottomMargin = e.first + e.second - panelOffset;
        floatBarContainer.setLayoutParams(lp);
    }

    @Override
    public void hideKeyboard() {
        hideSoftInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardApprearEvent(IntValue e) {
        // After answering the bottom bar is gone, so these swaps are skipped. A positive value
        // shows the tip button, and zero or less shows the keyboard button.
        if (!answered){
            if (e.value > 0){
                keyboardArea.setVisibility(View.GONE);
                tipArea.setVisibility(View.VISIBLE);
            }else{
                keyboardArea.setVisibility(View.VISIBLE);
                tipArea.setVisibility(View.GONE);
            }
        }

    }
}
