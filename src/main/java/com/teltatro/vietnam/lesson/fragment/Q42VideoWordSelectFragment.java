/*
 * Runs one exercise screen: a lesson video plays and the learner picks one word from a two-column
 * grid of options. setupView binds the views, configures the video player and reads the question
 * model, which gives the local video path, the answer shown afterwards and the options.
 * onPathChecked decides whether to download the video, and the download callbacks show or hide the
 * loading overlay and load the file once it arrives. A ready surface also loads the video, and a
 * prepared player starts playing at once. A tap on an option sets selectedIndex, which
 * getResultStatus and getCurrentAnswer then read.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.app.Activity;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Word;
import app.exercise.question.WordVideoQuestion;
import app.model.TextFlag;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.FixedHeightItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.api.DownloadTarget;
import app.util.FileUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;
import app.download2.DownloadManager;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q42VideoWordSelectFragment extends BaseLessonFragment
    implements DownloadTarget.DownloadListener, TextureVideoView.VideoStateListener {

    /**
     * Value of selectedIndex until an option is tapped; with it, getResultStatus returns 2 without
     * grading.
     */
    private final static int NO_SELECTION = -1;
    @BindView(R.id.video_view)
    TextureVideoView mVideoView;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @BindView(R.id.tool_main)
    ToolTipRelativeLayout mToolMain;
    @BindView(R.id.video_view_holder)
    SqureFrameLayout mVideoViewHolder;

    /**
     * Stays null when the model's video file name is empty; otherwise it is the same local file
     * that downloadVideo writes to.
     */
    private String videoPath = null;
    /**
     * Set true by preparedListener and false after an error reset; buildSpeakingView replays the
     * video only while this is true.
     */
    private boolean videoPrepared = false;
    private boolean autoScroll = true;

    private FixedHeightItemAdapter optionAdapter;

    private WordVideoQuestion questionModel;

    private int selectedIndex = NO_SELECTION;
    /**
     * Replaced in bindQuestion by the model's displayed answer, which may be null, so
     * getResultStatus checks it before use.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    /**
     * Becomes true on the first touch anywhere in the tooltip layout, and from then on video
     * completion no longer scrolls to the bottom.
     */
    private boolean tipShown = false;

    Unbinder binder;

    /**
     * Removes itself on the first touch, so it fires once; the null check covers a touch that
     * arrives after unbind has cleared mToolMain.
     */
    private ToolTipRelativeLayout.OnGlobalTouchListener globalTouchListener =
        new ToolTipRelativeLayout.OnGlobalTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                if (mToolMain != null) {
                    mToolMain.clearGlobalTouchListener();
                    tipShown = true;
                }
            }
        };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, R.layout.fragment_q42, container);
        // Binding must come before setupView, which uses every bound field.
        binder = ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both onDestroy and onDestroyView release the player, and nulling the field makes the
        // second call skip the release.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        // Also sets every bound field to null, mVideoView included; a second unbind of the same
        // binder throws IllegalStateException.
        binder.unbind();
    }

    @Override
    public void onPause() {
        // Pauses only a playing video, so a player that is paused or not yet prepared is left
        // alone.
        if (mVideoView!=null&&mVideoView.isVideoPlaying()) {
            mVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void stopRecording() {
        // Releases the player for good; the null checks elsewhere in this class then skip all
        // later video work.
        if(mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onStartAnswer() {
    }

    /**
     * The early return covers both a detached fragment and isDetached(). View changes go through
     * runOnUiThread so they run on the main thread whichever thread delivers the callback.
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

    /**
     * The path argument is ignored: videoPath is the same target file that downloadVideo set.
     */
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
                loadVideo(videoPath);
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
    public void onProgress(long current, long total) {
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The null check lets a late download callback run after the views have been unbound.
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause(TextureVideoView textureVideoView) {

    }

    @Override
    public void onPlay(TextureVideoView textureVideoView) {

    }

    @Override
    public void onStop(TextureVideoView textureVideoView) {

    }

    @Override
    public void onCompleted(TextureVideoView textureVideoView) {

    }

    @Override
    public void onError(TextureVideoView textureVideoView) {

    }

    @Override
    public void onPrepared(TextureVideoView textureVideoView) {

    }

    @Override
    public void onSurfaceReady(TextureVideoView textureVideoView) {
        // Loading waits for the surface, so the video is loaded on each surface-ready event as
        // well as after a download.
        loadVideo(videoPath);
    }


    /**
     * Views and the player are set up before bindQuestion; if the model is not a WordVideoQuestion
     * this returns -1 and skips super.setupView, otherwise it returns the base value.
     */
    @Override
    protected int setupView() {
        initBaseViews();
        mToolMain.setGlobalTouchEventListener(globalTouchListener);
        initVideoView();
        try {
            bindQuestion();
        } catch (ClassCastException ex1) {
            ex1.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    @Override
    public Object buildSpeakingView(View v) {
        // Replays from the start only when the player exists and has been prepared once.
        if(videoPrepared && mVideoView != null) {
            restartVideo();
        }
        return super.buildSpeakingView(v);
    }

    private void initVideoView() {
        mVideoView.hideControls();
        mVideoView.setOnVideoStateChangeListener(this);
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnErrorListener(errorListener);
        mVideoView.setOnCompletionListener(completionListener);
        // Slow playback is turned on only when VersionUtil reports Marshmallow or later.
        if (VersionUtil.isAtLeastMarshmallow()) {
            mVideoView.setSlowPlayConfig(true);
        } else {
            mVideoView.setSlowPlayConfig(false);
        }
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

    private void restartVideo() {
        // Scrolls back to the top so the replayed video is in view, then plays at normal speed.
        mScrollView.scrollTo(0, 0);
        mVideoView.playNormal();
    }

    public void onVideoCompleted() {
        // Scrolls to the bottom only while the learner has not yet touched the tooltip layout.
        autoScroll = false;
        if (!tipShown) {
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Prepared means playable: mark it for buildSpeakingView and start at once at normal
            // speed.
            videoPrepared = true;
            // start video
            mVideoView.playNormal();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Every error deletes the file at videoPath, resets the player and clears
            // videoPrepared; returning true marks the error handled, so MediaPlayer does not call
            // the completion listener.
            if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                || extra == MediaPlayer.MEDIA_ERROR_IO
                || extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                FileUtil.deleteFile(videoPath);
            } else {
                FileUtil.deleteFile(videoPath);
            }
            mp.reset();
            videoPrepared = false;
            return true;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            onVideoCompleted();
        }
    };
    private void loadVideo(String path) {
        if (mVideoView != null) {
            mVideoView.setVideoPath(path);
        }
    }

    @Override
    public void onPathChecked(int result) {
        // A result of 0 downloads the video and 1 deletes the local file first and then downloads;
        // any other value leaves things as they are.
        switch(result) {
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

    private void downloadVideo() {
        // The source URL and the local target both come from the model's video file name, and this
        // fragment gets the start, finish, failure and cancel callbacks.
        DownloadManager.DownloadTaskInfo taskInfo = new DownloadManager.DownloadTaskInfo();
        taskInfo.setLocation(MediaPathUtil.getVideoUrl(questionModel.Video.FileName));
        taskInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(questionModel.Video.FileName));
        taskInfo.setFutureListener(this);
        DownloadManager.enqueue(taskInfo);
    }


    private void bindQuestion() {
        try {
            // A wrong model type is rethrown as ClassCastException, which setupView catches and
            // turns into -1.
            questionModel = (WordVideoQuestion) question.Model;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }

        if (!TextUtils.isEmpty(questionModel.Video.FileName)) {
            videoPath = MediaPathUtil.getVideoFilePath(questionModel.Video.FileName);
        }
        displayedAnswer = questionModel.getDisplayedAnswer();

        // Set loading view
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes the event, avoid background clickable
            }
        });

        optionAdapter = new FixedHeightItemAdapter(getContext());
        optionAdapter.setDatas(questionModel.getOptions());
        // Two columns; the adapter keeps every option row at a fixed height.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder viewHolder) {
                // Each tap replaces the previous selection and enables the answer buttons, so the
                // learner can change the choice before checking.
                selectedIndex = position;
                setButtonsEnabled(true);
            }
        });

    }


    @Override
    protected int getResultStatus() {
        // Fills the content text from displayedAnswer first, then grades the tapped word with
        // checkState and passes the result to the adapter; without a selection the adapter is not
        // told and 2 is returned.
        resetFragmentState();
        ContentText ct = new ContentText();
        if(displayedAnswer != null) {
            ct.setPinyin(displayedAnswer.Pinyin);
            ct.setText(displayedAnswer.getChineseContent(getActivity()));
            ct.setTrans(displayedAnswer.Trans);
        }
        setContentText(ct);
        if (selectedIndex != NO_SELECTION) {
            Word selectedWord = optionAdapter.getItem(selectedIndex);
            int result = questionModel.checkState(selectedWord);
            optionAdapter.onAnswerResult(result);
            return result;
        }
        return 2;
    }

    @Override
    public String getCurrentAnswer() {
        // Prefers the hanzi text when the word's Txt is set, falls back to Trans, and returns an
        // empty string when neither is set or nothing is selected.
        if (selectedIndex != NO_SELECTION) {
            Word selectedWord = optionAdapter.getItem(selectedIndex);
            if (!TextUtils.isEmpty(selectedWord.Txt)) {
                return WordTextHelper.getHanziText(selectedWord);
            }

            if (!TextUtils.isEmpty(selectedWord.Trans)) {
                return selectedWord.Trans;
            }
        }
        return "";
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final List<TextFlag> items = new ArrayList<>();
        // fromIterable with no scheduler emits synchronously, so items is full before the return:
        // one flag per knowledge point, and all share the single value of status.isRight().
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag it = new TextFlag();
                it.checked = status.isRight();
                it.text = knowledgePoint.Id;
                items.add(it);
            }
        });
        return items;
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Rebinds the option grid after the base refresh, so the adapter shows its current item
        // state.
        optionAdapter.refresh();
    }
}
