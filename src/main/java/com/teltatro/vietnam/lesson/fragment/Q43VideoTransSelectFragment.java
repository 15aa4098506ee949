/*
 * Runs a video question in which the learner watches a clip and picks one text option from a list,
 * which is then graded against the question model. onCreateView binds the views first, then
 * setupView wires the video player and initContent reads the model, works out the local video path
 * and fills the option list. The video is loaded when its surface is ready and again after a
 * download finishes, and a prepared player starts at once. onPathChecked can start a download with
 * this fragment as listener, whose callbacks show or hide the loading overlay on the UI thread.
 * getResultStatus shows the expected answer and grades the selected option.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.api.DownloadTarget;
import app.download2.DownloadManager;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;
import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.TextSegment;
import app.exercise.question.SentenceVideoQuestion;
import app.model.TextFlag;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.TextItemAdapter;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q43VideoTransSelectFragment  extends BaseLessonFragment implements DownloadTarget.DownloadListener, TextureVideoView.VideoStateListener {
    Unbinder binding;
    /**
     * Marks that no option has been tapped; getResultStatus and getCurrentAnswer both branch on
     * it.
     */
    private static final int NO_POSITION = -1;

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


    private SentenceVideoQuestion model;
    private TextItemAdapter adapter;
    /**
     * Stays null when the model's video FileName is empty, and loadVideo then passes null on to
     * the view.
     */
    private String videoPath = null;
    /**
     * Set by the MediaPlayer prepared listener and by the VideoStateListener onPrepared, and
     * cleared on a player error; buildSpeakingView replays only while it is true.
     */
    private boolean videoPrepared = false;
    private int selectedIndex = NO_POSITION;
    /**
     * Replaced in initContent by the model's value, which can be null, so getResultStatus checks
     * it before use.
     */
    private LocalizedText displayedAnswer = new LocalizedText();
    private boolean tipDismissed = false;
    /**
     * Removes itself on the first touch anywhere in the tool-tip layout, so only that first touch
     * sets tipDismissed; nothing happens once the views are unbound.
     */
    private ToolTipRelativeLayout.OnGlobalTouchListener touchListener = new ToolTipRelativeLayout.OnGlobalTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            if (mToolMain != null) {
                mToolMain.clearGlobalTouchListener();
                tipDismissed = true;
            }
        }
    };


    /**
     * Starting playback as soon as the player is prepared makes each loaded video play on its own.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer m) {
            videoPrepared = true;
            mVideoView.playNormal();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // the cached video file is deleted whatever the error
            if (extra != Integer.MIN_VALUE && extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra != MediaPlayer.MEDIA_ERROR_IO) {
                FileUtil.deleteFile(videoPath);
            } else {
                FileUtil.deleteFile(videoPath);
            }
            // Resetting the player and clearing videoPrepared keeps buildSpeakingView from
            // replaying a failed video; returning true tells MediaPlayer that the error was
            // handled, so its completion listener is not called.
            mp.reset();
            videoPrepared = false;
            return true;
        }
    };

    @Override
    protected int setupView() {
        // Runs before initContent, so the player listeners are attached even when the model cast
        // fails.
        setupVideoView();
        // A wrong model type makes setupView return -1 and skips super.setupView().
        try {
            initContent();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return super.setupView();
    }

    private void setupVideoView() {
        mVideoView.hideControls();
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnErrorListener(errorListener);
        mVideoView.setOnVideoStateChangeListener(this);

        if (VersionUtil.isAtLeastMarshmallow()) {
            mVideoView.setSlowPlayConfig(true);
        } else {
            mVideoView.setSlowPlayConfig(false);
        }

        // The two control buttons play the same video at normal and at slow speed.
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
     * Scrolling to the top first brings the video back into view before it plays again.
     */
    private void replayVideo() {
        mScrollView.scrollTo(0, 0);
        mVideoView.playNormal();
    }

    /**
     * Of the VideoStateListener callbacks, only onPrepared and onCompleted act, and onSurfaceReady
     * loads the video; the rest are empty.
     */
    @Override
    public void onProgress(long duration, long currentPosition) {

    }

    @Override
    public void onPlay(TextureVideoView textureVideoView) {

    }

    @Override
    public void onPause(TextureVideoView textureVideoView) {

    }

    @Override
    public void onStop(TextureVideoView textureVideoView) {

    }

    @Override
    public void onPrepared(TextureVideoView textureVideoView) {
        videoPrepared = true;
    }


    @Override
    public void onCompleted(TextureVideoView textureVideoView) {
        if (!tipDismissed) {
            // 130 == View.FOCUS_DOWN
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onError(TextureVideoView textureVideoView) {

    }


    /**
     * The cast must come first because every later step reads this.model; a failure is rethrown as
     * a ClassCastException with its own message, which setupView catches.
     */
    private void initContent() {
        try {
            this.model = (SentenceVideoQuestion) this.question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        }
        initBaseViews();


        mToolMain.setGlobalTouchEventListener(touchListener);

        if (!TextUtils.isEmpty(this.model.Video.FileName)) {
            videoPath = MediaPathUtil.getVideoFilePath(this.model.Video.FileName);
        }
        // Keeps the scroll view at least as tall as the screen minus the header bar, e.g. 1920 −
        // 150 = 1770 px.
        mScrollView.setMinimumHeight(DisplayUtil.getScreenHeight(true) - DisplayUtil.getHeaderBarHeight());

        displayedAnswer = this.model.getDisplayedAnswer();

        // The adapter positions index the model's options, and getResultStatus and
        // getCurrentAnswer read them back with getItem.
        this.adapter = new TextItemAdapter(getContext());
        this.adapter.setDatas(this.model.getOptions());
        this.adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, ItemViewHolder item) {
                // A later tap replaces the selection. Selecting enables check, and nothing here
                // reverses that.
                selectedIndex = position;
                setButtonsEnabled(true);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mRv.setAdapter(adapter);

        // swallows clicks while the loading overlay is shown
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before setupView runs, because setupView and initContent use the
        // bound fields.
        View rootView = createView(inflater, R.layout.fragment_q43, container);
        binding = ButterKnife.bind(this, rootView);
        setupView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is nulled after release, so onPause, stopRecording and buildSpeakingView skip it
        // afterwards.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Android calls onDestroyView before onDestroy, and unbind below nulls mVideoView, so the
        // release in onDestroy is skipped after this runs.
        super.onDestroyView();
        if (mVideoView != null) {
            mVideoView.release();
        }
        binding.unbind();
    }

    @Override
    public void onPause() {
        // Pauses only a running video, before the base class handles the pause.
        if (mVideoView != null && mVideoView.isVideoPlaying()) {
            mVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onSurfaceReady(TextureVideoView textureVideoView) {
        // Loading happens both here and in onDownloaded, whichever comes last, always with the
        // current videoPath.
        loadVideo(videoPath);
    }

    @Override
    public void onDownloaded(String s) {
        // Download callbacks may arrive off the UI thread, so the view changes are posted with
        // runOnUiThread. Once the download is done, the current path is loaded.
        Activity activity = getActivity();
        // runOnUiThread needs the host activity, so the callback is dropped when the fragment has
        // none or is detached.
        if (activity == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Q43VideoTransSelectFragment.this.hideLoading();
                loadVideo(videoPath);
            }
        });
    }

    private void loadVideo(String path) {
        // The view can already be null after stopRecording, onDestroy or unbind, and the load is
        // then skipped.
        if (mVideoView != null) mVideoView.setVideoPath(path);
    }

    @Override
    public void stopRecording() {
        // Releases and drops the video view, so later loads, pauses and replays do nothing.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected List<TextFlag> createScoreItems(final AnswerStatus status) {
        final List<TextFlag> items = new ArrayList<>();
        // One TextFlag per knowledge point, with the point's Id as text and the same checked value
        // for all; fromIterable with no scheduler emits on this thread during subscribe, so the
        // list is full when it is returned.
        Observable.fromIterable(question.getKp())
                .subscribe(new Consumer<KnowledgePoint>() {
                    @Override
                    public void accept(KnowledgePoint knowledgePoint) throws Exception {
                        TextFlag item = new TextFlag();
                        item.checked = status.isRight();
                        item.text = knowledgePoint.Id;
                        items.add(item);
                    }
                });
        return items;
    }

    @Override
    protected int getResultStatus() {
        // The base state is reset first; the answer text is then set, and it stays an empty
        // ContentText when displayedAnswer is null.
        resetFragmentState();

        ContentText text = new ContentText();
        if (displayedAnswer != null) {
            text.setPinyin(displayedAnswer.Pinyin);
            text.setText(displayedAnswer.getChineseContent(getActivity()));
            text.setTrans(displayedAnswer.Trans);
        }

        setContentText(text);

        // With a selection, model.checkState grades the chosen segment, the adapter shows that
        // result and it is returned; with none, 2 is returned without grading and the list is left
        // unchanged.
        if (selectedIndex != NO_POSITION) {
            TextSegment selectSegment = adapter.getItem(selectedIndex);
            int result = model.checkState(selectSegment);
            this.adapter.onAnswerResult(result);
            return result;
        }
        return 2;
    }

    @Override
    public String getCurrentAnswer() {
        // The chosen option's Text, or an empty string when nothing has been tapped.
        return selectedIndex != NO_POSITION ? (adapter.getItem(selectedIndex)).Text : "";
    }

    @Override
    public Object buildSpeakingView(View recordLayout) {
        // Replays only a prepared video whose view has not been released.
        if (videoPrepared && mVideoView != null) {
            replayVideo();
        }
        return super.buildSpeakingView(recordLayout);
    }

    @Override
    public void onDownloadStart() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While the overlay is visible, its empty click listener keeps taps from reaching
                // the views beneath it.
                showLoading();
            }
        });
    }

    @Override
    public void onDownloadFailed() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed download only removes the overlay; no video is loaded.
                hideLoading();
            }
        });
    }

    @Override
    public void onCancel() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cancelled download, like a failed one, only removes the overlay.
                hideLoading();
            }
        });
    }

    @Override
    public void onPathChecked(int pathStatus) {
        // Status 0 downloads at once, 1 deletes the file at videoPath and then downloads, and any
        // other value does nothing.
        switch (pathStatus) {
            case 0:
                downloadVideo();
                break;

            case 1:
                // the existing file is discarded before downloading again
                FileUtil.deleteFile(videoPath);
                downloadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is done here; the video view is released in onDestroy, onDestroyView and
     * stopRecording.
     */
    @Override
    public void release() {

    }

    /**
     * The check panel's play button replays the sentence audio, when the question has one.
     */
    @Override
    public void onStartAnswer() {
        // Plays the sentence audio only when the model, its sentence and the audio file name are
        // all present.
        if (model != null && model.Sentence != null && !TextUtils.isEmpty(model.Sentence.AudioFileName)) {
            playFile(model.Sentence.AudioFileName, true, false);
        }
    }

    private void downloadVideo() {
        // The URL and the local target both come from the same FileName, so when FileName is not
        // empty the target equals videoPath, and the loadVideo call in onDownloaded picks up the
        // new file.
        DownloadManager.DownloadTaskInfo downloadTaskInfo = new DownloadManager.DownloadTaskInfo();
        downloadTaskInfo.setLocation(MediaPathUtil.getVideoUrl(this.model.Video.FileName));
        downloadTaskInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(this.model.Video.FileName));
        // This fragment then receives onDownloadStart, onDownloadFailed, onCancel and onDownloaded.
        downloadTaskInfo.setFutureListener(this);
        DownloadManager.enqueue(downloadTaskInfo);
    }
}
