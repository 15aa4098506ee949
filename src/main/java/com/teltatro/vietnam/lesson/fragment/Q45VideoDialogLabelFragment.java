/*
 * Shows a video question with a list of sentence options; the learner picks one, and
 * getResultStatus checks the pick against the question model. onCreateView binds the views and
 * then calls setupView, which wires the video view and fills the option list from the model. The
 * video path comes from the model's file name and is handed to the player when the texture surface
 * is ready; playback starts as soon as the player is prepared. onPathChecked can start a download,
 * and the download callbacks switch the loading overlay on the UI thread and play the file when it
 * arrives. selectedIndex, set by option clicks, is shared by getResultStatus and getCurrentAnswer.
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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.content.model.AnswerStatus;
import app.content.model.ContentText;
import app.content.model.KnowledgePoint;
import app.content.model.LocalizedText;
import app.content.model.Sentence;
import app.exercise.question.SentenceMissingQuestion;
import app.model.TextFlag;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.SentenceItemAdapter;
import app.util.FileUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;
import app.download2.DownloadManager;
import app.api.DownloadTarget;
import app.lesson.wordview.WordListBuilder;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class Q45VideoDialogLabelFragment extends BaseLessonFragment implements DownloadTarget.DownloadListener, TextureVideoView.VideoStateListener {
    /**
     * Sentinel for selectedIndex meaning no option has been clicked.
     */
    private static final int NO_SELECTION = -1;
    Unbinder binding;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.video_view)
    TextureVideoView mVideoView;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.main)
    LinearLayout mMain;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tool_main)
    ToolTipRelativeLayout mToolMain;
    @BindView(R.id.global_tip_view)
    RelativeLayout mGlobalTipView;
    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @BindView(R.id.video_view_holder)
    SqureFrameLayout mVideoViewHolder;

    private String videoPath = null;

    private boolean isVideoPrepared = false;
    private SentenceMissingQuestion questionModel;
    private SentenceItemAdapter optionAdapter;
    /**
     * Starts as an empty text and is replaced by the model's displayed answer in initContent;
     * getResultStatus still guards against null.
     */
    private LocalizedText displayedAnswer = new LocalizedText();

    private int selectedIndex = NO_SELECTION;
    /**
     * Becomes true on the first touch anywhere in mToolMain and never resets, which stops the
     * automatic scroll in onCompleted.
     */
    private boolean hasTouched = false;

    /**
     * Removes itself after the first touch, so hasTouched is set at most once. The null check
     * covers touches arriving after the bindings were cleared.
     */
    private ToolTipRelativeLayout.OnGlobalTouchListener globalTouchListener = new ToolTipRelativeLayout.OnGlobalTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            if(mToolMain != null) {
                mToolMain.clearGlobalTouchListener();
                hasTouched = true;
            }
        }
    };


    @Override
    protected int setupView() {
        // The video view is wired before initContent, so the player listeners exist even when the
        // model cast fails.
        initVideoView();

        // If the question model has the wrong type, this returns -1 instead of super.setupView().
        // The video view is already set up by then.
        try {
            initContent();
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }

        return super.setupView();
    }

    private void initVideoView() {
        mVideoView.hideControls();
        mVideoView.setOnPreparedListener(preparedListener);
        mVideoView.setOnErrorListener(errorListener);
        mVideoView.setOnVideoStateChangeListener(this);

        // Slow playback is configured on only when VersionUtil.isAtLeastMarshmallow() is true.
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


    /**
     * Needs the bound views, so it can only run after ButterKnife.bind in onCreateView.
     */
    private void initContent() {
        try {
            questionModel = (SentenceMissingQuestion) question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            // Rethrown with a message, then caught in setupView, which returns -1.
            throw new ClassCastException("Wrong model intalled!");
        }

        initBaseViews();

        // With no file name, videoPath stays null.
        if (!TextUtils.isEmpty(questionModel.Video.FileName)) {
            videoPath = MediaPathUtil.getVideoFilePath(questionModel.Video.FileName);
        }
        mToolMain.setGlobalTouchEventListener(globalTouchListener);
        mTitle.setText(getContext().getResources().getString(R.string.question_45));
        displayedAnswer = questionModel.getDisplayedAnswer();
        optionAdapter = new SentenceItemAdapter(getContext());
        optionAdapter.setDatas(questionModel.getOptions());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(optionAdapter);
        // A click stores the position, redraws, and enables the buttons, so an answer can only be
        // submitted after a selection.
        optionAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                selectedIndex = position;
                refreshView();
                setButtonsEnabled(true);
            }
        });
        // Swallows clicks so nothing below the loading overlay reacts.
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Prepared and playback start are tied together, so the video plays by itself once loading
     * finishes.
     */
    private MediaPlayer.OnPreparedListener preparedListener =  new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            isVideoPrepared = true;
            mVideoView.playNormal();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The cached video file is removed for every kind of error.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                case MediaPlayer.MEDIA_ERROR_SYSTEM:
                    FileUtil.deleteFile(videoPath);
                    break;
                default:
                    FileUtil.deleteFile(videoPath);
                    break;
            }
            // The player is reset and the prepared flag cleared, so buildSpeakingView will not try
            // to restart a broken player. Returning false tells MediaPlayer that the error was not
            // handled here.
            mp.reset();
            isVideoPrepared = false;
            return false;
        }
    };


    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Null check because this runs from posted callbacks that may arrive after the bindings
        // were cleared.
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }

    private void playVideo(String path) {
        // Skipped once mVideoView has been released and nulled in stopRecording, onDestroy or
        // onDestroyView.
        if (mVideoView != null) mVideoView.setVideoPath(path);
    }


    private void restartVideo() {
        // Scrolls back to the top first so the replayed video is visible.
        mScrollView.scrollTo(0, 0);
        mVideoView.playNormal();
    }


    private void downloadVideo() {
        DownloadManager.DownloadTaskInfo downloadInfo = new DownloadManager.DownloadTaskInfo();

        // The URL and the local target are both derived from the same file name, so the target
        // equals videoPath whenever that name is non-empty, and onDownloaded can play videoPath.
        downloadInfo.setLocation(MediaPathUtil.getVideoUrl(questionModel.Video.FileName));
        downloadInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(questionModel.Video.FileName));
        // Registers this fragment, so onDownloadStart, onDownloaded, onDownloadFailed, onCancel
        // and onProgress are called here.
        downloadInfo.setFutureListener(this);
        DownloadManager.enqueue(downloadInfo);
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus s) {
        List<TextFlag> result = new ArrayList<>();
        // fromIterable without a scheduler emits synchronously during subscribe, so result is
        // fully filled before return. Every knowledge point gets the same checked value; for
        // example, two points and a wrong answer give two flags, both unchecked. An empty list of
        // points gives an empty result.
        Observable.fromIterable(question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint knowledgePoint) throws Exception {
                TextFlag curFlag = new TextFlag();
                curFlag.checked = s.isRight();
                curFlag.text = knowledgePoint.Id;
                result.add(curFlag);
            }
        });
        return result;
    }

    @Override
    protected int getResultStatus() {
        // State is reset before the result content is built.
        resetFragmentState();
        ContentText curContent = new ContentText();

        // The B fields take the displayed answer, and the plain fields take the question's full
        // Sentence. Both sets are filled only when a displayed answer exists, otherwise an empty
        // ContentText is set.
        if (displayedAnswer != null) {
            curContent.setPinyinB(displayedAnswer.Pinyin);
            curContent.setTextB(displayedAnswer.getChineseContent(getActivity()));
            curContent.setTransB(displayedAnswer.Trans);

            curContent.setPinyin(questionModel.Sentence.getPinyin());
            curContent.setText(WordListBuilder.getDisplayText(questionModel.Sentence));
            curContent.setTrans(questionModel.Sentence.Trans);
        }

        setContentText(curContent);

        // With a selection, the model's verdict is also passed to the adapter so it can mark the
        // options. With no selection, 2 is returned without consulting the model.
        if( selectedIndex != NO_SELECTION) {
            Sentence sel = optionAdapter.getItem(selectedIndex);
            int result = questionModel.checkState(sel);
            optionAdapter.onAnswerResult(result);
            return result;
        }
        return 2;
    }

    @Override
    public void onSurfaceReady(TextureVideoView view) {
        // The path is handed over only once the surface exists; videoPath may still be null here.
        playVideo(videoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, R.layout.fragment_q45, container);
        // Binding must precede setupView, because setupView dereferences the bound views.
        binding = ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Whichever of onDestroy and onDestroyView runs first releases the player; the null check
        // makes the second a no-op.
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
        // Clears every bound field. A second onDestroyView on the same binding would throw from
        // unbind.
        binding.unbind();
    }

    @Override
    public void onPause() {
        // Pauses only when the video is actually playing, and does so before super.onPause().
        if(mVideoView != null && mVideoView.isVideoPlaying()) {
            mVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onPrepared(TextureVideoView view) {
        // Sets the same flag as preparedListener, but does not start playback.
        isVideoPrepared = true;
    }

    @Override
    public void onDownloadStart() {
        // Does nothing once the fragment has no activity or isDetached() is true. Otherwise the overlay
        // change goes through runOnUiThread, which runs it at once on the UI thread and posts it
        // from any other thread.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(isDetached()) {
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
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public String getCurrentAnswer() {
        // Returns an empty string both when nothing is selected and when the adapter has no item
        // at that position.
        if (selectedIndex == NO_SELECTION) {
            return "";
        }
        Sentence sel = optionAdapter.getItem(selectedIndex);
        if (sel != null) {
            return WordListBuilder.getDisplayText(sel);
        }
        return "";
    }


    @Override
    public Object buildSpeakingView(View view) {
        // Replays from the top only if the player has reached the prepared state and has not been
        // released.
        if (isVideoPrepared && mVideoView != null) {
            restartVideo();
        }
        return super.buildSpeakingView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is null until initContent has reached its creation, so a failed model cast
        // leaves this skipped.
        if (optionAdapter != null) {
            optionAdapter.refresh();
        }
    }

    @Override
    public void onProgress(long val, long len) {

    }

    @Override
    public void onPlay(TextureVideoView view) {

    }

    @Override
    public void onPause(TextureVideoView view) {

    }

    @Override
    public void onStop(TextureVideoView view) {

    }

    @Override
    public void onCompleted(TextureVideoView view) {
        // Brings the options into view after the video ends, unless the learner has already
        // touched the screen.
        if (!hasTouched) {
            // 130 is View.FOCUS_DOWN
            mScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public void onError(TextureVideoView view) {

    }

    @Override
    public void onDownloadFailed() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(isDetached()) {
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
    public void onPathChecked(int what) {
        // 0: download the video; 1: delete the existing file, then download again
        switch (what) {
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
    public void onCancel() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(isDetached()) {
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
    public void onDownloaded(String s) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if(isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                playVideo(videoPath);
            }
        });
    }

    @Override
    public void onStartAnswer() {
        // Plays the missing sentence's audio only when the model, the sentence and its audio file
        // name are all present.
        if (questionModel != null && questionModel.MissingSentence != null) {
            if (!TextUtils.isEmpty(questionModel.MissingSentence.AudioFileName)) {
                playFile(questionModel.MissingSentence.AudioFileName, true, false);
            }
        }
    }
}
