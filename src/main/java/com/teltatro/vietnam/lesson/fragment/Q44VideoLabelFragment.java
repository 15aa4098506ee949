/*
 * Runs a question in which a video plays above a set of word labels: one label per option is
 * placed in a pick area, and the labels in the answer area, read in order, form the answer that is
 * checked. onCreateView binds the views and calls setupView, which wires the video view first and
 * then runs initData to cast the model, resolve the local video path, build the labels and size
 * the answer rows. The video source is set when the texture surface is ready and again when a
 * download finishes. The download callbacks return early when there is no activity or the fragment
 * is detached, and otherwise post their view changes to the UI thread. The player callbacks, the
 * touch listener and the scroll logic share the videoPrepared and userTouched flags.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.SentenceWordQuestion;
import app.model.TextFlag;
import app.config2.AppSettings;
import app.api.DownloadTarget;
import app.download2.DownloadManager;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.WordTextHelper;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.LabelButton;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class Q44VideoLabelFragment extends BaseLessonFragment implements DownloadTarget.DownloadListener, TextureVideoView.VideoStateListener {
    Unbinder unbinder;

    @BindView(R.id.pick_area)
    PowerFlowLayout mPickArea;
    @BindView(R.id.answer_area)
    PowerFlowLayout mAnswerArea;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.main_container)
    ToolTipRelativeLayout mMainContainer;
    @BindView(R.id.label_container)
    RelativeLayout mLabelContainer;

    @BindView(R.id.video_view)
    TextureVideoView mVideoView;

    @BindView(R.id.video_view_holder)
    SqureFrameLayout mVideoViewHolder;

    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;

    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;

    @BindView(R.id.main)
    LinearLayout mMain;

    /**
     * The cast model used throughout this fragment; initData fills it from super.question.Model,
     * which is a different field on the base class.
     */
    private SentenceWordQuestion question;
    /**
     * Filled once in initData and read by getResultStatus; when it is null the result view gets an
     * empty ContentText.
     */
    private LocalizedText displayedAnswer;

    /**
     * Stays null unless the question's video file name is non-empty; it is the path used for
     * playback, for the onPathChecked delete and for error cleanup.
     */
    private String videoPath = null;

    /**
     * Set by both prepare callbacks and cleared by the error listener; buildSpeakingView only
     * restarts playback while it is true.
     */
    private boolean videoPrepared = false;

    /**
     * Becomes true on the first global touch and never resets, so after any touch onCompleted no
     * longer scrolls to the bottom.
     */
    private boolean userTouched = false;

    private ToolTipRelativeLayout.OnGlobalTouchListener touchListener = new ToolTipRelativeLayout.OnGlobalTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // The listener removes itself here, so only the first touch is handled; if the views
            // are already unbound, nothing is recorded.
            if (mMainContainer != null) {
                mMainContainer.clearGlobalTouchListener();
                userTouched = true;
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Playback starts automatically as soon as the player is prepared.
            videoPrepared = true;
            mVideoView.playNormal();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (extra != MediaPlayer.MEDIA_ERROR_SYSTEM && extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra != MediaPlayer.MEDIA_ERROR_IO) {
                FileUtil.deleteFile(videoPath);
            } else {
                FileUtil.deleteFile(videoPath);

            }

            // Resetting returns the player to its idle state so a new source can be set later, and
            // returning true tells MediaPlayer the error was handled, so no completion callback
            // follows.
            mediaPlayer.reset();
            videoPrepared = false;

            return true;
        }
    };

    private View.OnClickListener pickClickListener = new PickClickListener(this);
    View.OnClickListener answerClickListener = new AnswerClickListener(this);

    private void addLabelButtons(Context context, List<Word> words, ViewGroup parent) {
        // The words are delivered on the main thread scheduler, so each label is created on the UI
        // thread and the fragment may no longer be added by then.
        Observable.fromIterable(words)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Word>() {
                    @Override
                    public boolean test(Word w) throws Exception {
                        // Null options are filtered out, so the pick area can hold fewer labels
                        // than the option list has entries.
                        return w != null;
                    }
                })
                .subscribe(new Consumer<Word>() {
                    @Override
                    public void accept(Word w) throws Exception {
                        // When isAdded() is false the word is dropped and no label is added.
                        if (!isAdded()) {
                            return;
                        }
                        LabelButton btn = new LabelButton(getContext());
                        btn.setType(1)
                                .setLabelState(1)
                                .setWord(w);
                        final RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relLayoutParams.topMargin = DisplayUtil.dpToPx(6.0F);
                        btn.setLayoutParams(relLayoutParams);
                        // The word is set as the tag on both the button and its inner container,
                        // and the click listener is attached to the container, so the clicked
                        // view's tag identifies the word.
                        btn.setTag(w);
                        btn.mContainer.setTag(w);
                        btn.mContainer.setOnClickListener(pickClickListener);
                        btn.setWordLayoutMarginBotton(1);
                        btn.setWordLayoutPaddingBottom(1);
                        parent.addView(btn);
                    }
                });
    }

    /**
     * This is null-guarded because the download callbacks can run after the views have been
     * unbound.
     */
    private void hideLoading() { if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE); }

    private void setVideoSource(String path) { if (mVideoView != null) mVideoView.setVideoPath(path); }

    private void setupVideoView() {
        mVideoView.hideControls();
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnErrorListener(errorListener);
        mVideoView.setOnVideoStateChangeListener(this);
        // Slow play is configured on only when VersionUtil reports Marshmallow or later.
        if (VersionUtil.isAtLeastMarshmallow()) {
            mVideoView.setSlowPlayConfig(true);
        } else {
            mVideoView.setSlowPlayConfig(false);
        }
        // The play and slow buttons map directly to playNormal and playSlow.
        mVideoView.setPlayBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.playNormal();
            }
        });

        mVideoView.setSlowBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.playSlow();
            }
        });
    }

    /**
     * Measures a throwaway label holding a sample word to get the row height for the answer area.
     * measure(0, 0) gives both dimensions UNSPECIFIED. The 15dp top margin every answer button
     * gets is added on top. For example, a 40px label at density 2 gives 40 + 30 = 70px.
     * refresh calls this again so the height follows display changes.
     */
    private void updateAnswerItemHeight() {
        LabelButton tempAnswerButton = new LabelButton(getContext());
        Word targetWord = LabelButton.getWordForHeightMeasurement();
        tempAnswerButton.setType(1)
                .setLabelState(1)
                .setWord(targetWord);
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParams.topMargin = DisplayUtil.dpToPx(15.0F);
        tempAnswerButton.setWordLayoutMarginBotton(3);
        tempAnswerButton.setLayoutParams(relLayoutParams);
        tempAnswerButton.measure(0, 0);
        final int answerButtonHeight = tempAnswerButton.getMeasuredHeight() + DisplayUtil.dpToPx(15.0F);
        if (mAnswerArea != null) {
            mAnswerArea.setDefaultItemHeight(answerButtonHeight);
        }
    }

    private void restartVideo() {
        // The scroll view is moved back to the top before playback so the video is in view.
        mScrollView.scrollTo(0, 0);
        mVideoView.playNormal();
    }

    /**
     * The model must be cast first, because the video, answer and options all come from it. A
     * ClassCastException is rethrown so setupView can return -1.
     */
    private void initData() {
        try {
            question = (SentenceWordQuestion) super.question.Model;
        } catch (ClassCastException err) {
            err.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        // An empty file name leaves videoPath null, and a null path is then what onSurfaceReady
        // and onDownloaded pass to the video view.
        if (!TextUtils.isEmpty(question.Video.FileName)) {
            videoPath = MediaPathUtil.getVideoFilePath(question.Video.FileName);
        }

        initBaseViews();
        // Registers the one-shot touch listener that sets userTouched.
        mMainContainer.setGlobalTouchEventListener(this.touchListener);
        // The minimum height is the full screen height minus the header bar, so the content can
        // scroll even when it is short.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());
        displayedAnswer = question.getDisplayedAnswer();
        // Appear, disappear and change animators are set to null, so labels are added and removed
        // without animation, while the change-on-appear and change-on-disappear animators keep
        // their defaults with a 100 ms delay. The one instance is shared by both flow layouts.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGING, null);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 100);
        transition.setStartDelay(LayoutTransition.CHANGING, 100);
        mAnswerArea.setLayoutTransition(transition);
        mPickArea.setLayoutTransition(transition);
        // Only the pick area is filled here; the answer area starts empty.
        addLabelButtons(getContext(), question.getOptions(), mPickArea);
        updateAnswerItemHeight();
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // make sure the viewbelow won't receive the on click event
            }
        });
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void downloadVideo() {
        // The download URL and the local target path are both derived from the same video file
        // name, and this fragment receives the result through the DownloadListener callbacks
        // below.
        DownloadManager.DownloadTaskInfo downloadTaskInfo = new DownloadManager.DownloadTaskInfo();
        downloadTaskInfo.setLocation(MediaPathUtil.getVideoUrl(question.Video.FileName));
        downloadTaskInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(question.Video.FileName));
        downloadTaskInfo.setFutureListener(this);
        DownloadManager.enqueue(downloadTaskInfo);
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        // One flag is built per knowledge point, each carrying the knowledge point's Id and the
        // same checked value from status.isRight(). The subscription runs synchronously, so the
        // list is complete before it is returned.
        final List<TextFlag> flags = new ArrayList<>();
        Observable.fromIterable(super.question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint kp) throws Exception {
                        TextFlag flag = new TextFlag();
                        flag.checked = status.isRight();
                        flag.text = kp.Id;
                        flags.add(flag);
                    }});
        return flags;
    }

    @Override
    protected int getResultStatus() {
        // The fragment state is reset before the answer is read and checked, and the answer text
        // shown with the result comes from displayedAnswer rather than from the user's labels.
        resetFragmentState();
        String answer = getAnswerWithDashConnector();
        int status = super.question.Model.checkState(answer);
        ContentText answerContent = new ContentText();
        if (this.displayedAnswer != null) {
            answerContent.setPinyin(this.displayedAnswer.Pinyin);
            answerContent.setText(this.displayedAnswer.getChineseContent(getActivity()));
            answerContent.setTrans(this.displayedAnswer.Trans);
        }
        setContentText(answerContent);

        return status;
    }

    /**
     * This sets the source on the freshly created surface; onDownloaded sets it again once a
     * download completes.
     */
    @Override
    public void onSurfaceReady(TextureVideoView view) { setVideoSource(videoPath); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = createView(inflater, R.layout.fragment_q44, container);
        // The views must be bound before setupView runs, because setupVideoView and initData use
        // them directly.
        unbinder = ButterKnife.bind(this, layout);
        setupView();
        return layout;
    }

    @Override
    public void onDestroy() {
        // The view is released and the reference cleared, so every later null check skips video
        // work.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is kept here, and onDestroy releases it again and clears it.
        if (mVideoView != null) {
            mVideoView.release();
        }
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Pausing happens only while the video is actually playing.
        if (mVideoView != null && mVideoView.isVideoPlaying()) {
            mVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onPrepared(TextureVideoView view) { videoPrepared = true; }

    /**
     * Like the other download callbacks, this returns when there is no activity or isDetached() is true.
     * Otherwise the view change is posted to the UI thread, whatever thread delivered the
     * callback.
     */
    @Override
    public void onDownloadStart() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @Override
    public void stopRecording() {
        // Clearing the reference makes buildSpeakingView, onPause and onDestroy skip the video
        // afterwards.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    /**
     * Each answer-area child, in layout order, contributes one string: separated pinyin when the
     * display setting is 0, and the hanzi text for any other value. The strings go to
     * TextMatcher.joinWithUnderscore, and an empty answer area yields whatever it returns for an
     * empty list. Every child must be a LabelButton, or the cast throws.
     */
    public String getAnswerWithDashConnector() {
        final List<String> answer = new ArrayList<>();
        AppSettings appSettings = AppSettings.getInstance(BaseApplication.getContext());
        int displayPref = appSettings.getDisplaySetting();
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            LabelButton btn = (LabelButton) mAnswerArea.getChildAt(i);
            if (displayPref != 0) {
                answer.add(WordTextHelper.getHanziText(btn.getWord()));
            } else {
                answer.add(btn.getWord().getSepPinyin());
            }

        }
        return TextMatcher.joinWithUnderscore(answer);
    }

    @Override
    public String getCurrentAnswer() { return this.getAnswerWithDashConnector(); }

    @Override
    public Object buildSpeakingView(View v) {
        // The video is restarted only once it has been prepared and while the view is still held;
        // otherwise only the base view is built.
        if (videoPrepared && mVideoView != null) {
            restartVideo();
        }
        return super.buildSpeakingView(v);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The row height is measured again before each label's word layout is refreshed in both
        // areas.
        updateAnswerItemHeight();

        for (int i = 0; i < mPickArea.getChildCount(); i++) {
            ((LabelButton) mPickArea.getChildAt(i)).refreshWordLayout();
        }
        for (int i = 0; i < mAnswerArea.getChildCount(); i++) {
            ((LabelButton) mAnswerArea.getChildAt(i)).refreshWordLayout();
        }
    }

    @Override
    public void onDownloadFailed() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    public void onPathChecked(int state) {
        // 0: download the video, 1: delete the local file and download it again
        if (state != 0) {
            // Any state other than 0 or 1 starts no download.
            if (state == 1) {
                FileUtil.deleteFile(videoPath);
                downloadVideo();
            }
        } else {
            downloadVideo();
        }
    }

    @Override
    public void onProgress(long r, long t) {}

    @Override
    public void onDownloaded(String path) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                setVideoSource(videoPath);
            }
        });
    }

    @Override
    public void onCancel() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    public void onPlay(TextureVideoView view) {}

    @Override
    public void onPause(TextureVideoView view) {}

    @Override
    public void onStop(TextureVideoView view) {}

    @Override
    public void onCompleted(TextureVideoView view) {
        if (!userTouched) {
            // The view scrolls to the answer area only while the user has not touched the screen.
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onError(TextureVideoView view) {}

    /**
     * This does nothing here, so the labels stay where they are.
     */
    @Override
    public void clearAnswer() {}

    /**
     * The check panel shows no play button for this question (FragmentWhitelist skips 44), so
     * there is no answer audio to start.
     */
    @Override
    public void onStartAnswer() {
    }

    @Override
    protected int setupView() {
        // The video view is set up before initData. If the model type is wrong, this returns -1
        // and super.setupView() is skipped.
        setupVideoView();
        try {
            initData();
        } catch (ClassCastException err) {
            err.printStackTrace();
            return -1;
        }
        // The base setup runs only after initData succeeds, and its return value becomes this
        // method's result.
        return super.setupView();
    }
}
