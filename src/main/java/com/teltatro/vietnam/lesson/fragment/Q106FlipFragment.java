/*
 * Shows a video question on a card that flips to a list of text options, and records which option
 * the learner picks. The fields are bound in onCreateView, then setupView runs initVideoView and
 * then initData, which reads the VideoChoiceQuestion, works out the local video path, shuffles the
 * options and builds the adapter rows from them. Video downloads go through DownloadManager with
 * this fragment as the listener; each callback moves to the UI thread to toggle the loading
 * overlay, and the video is loaded once the file is downloaded. The first option tap stores its
 * index and moves the lesson on, and getResultStatus later checks that option against the model.
 * The video view is released when the view or fragment is destroyed.
 */
package com.teltatro.vietnam.lesson.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.content.model.StyledContent;
import app.content.model.AnswerStatus;
import app.content.model.LocalizedText;
import app.content.model.KnowledgePoint;
import app.content.model.TextEntry;
import app.content.model.TextSegment;
import app.exercise.question.VideoChoiceQuestion;
import app.model.TextFlag;
import app.lesson.adapter.BaseItemAdapter;
import app.lesson.adapter.ItemViewHolder;
import app.lesson.adapter.TextItemAdapter;
import app.api.DownloadTarget;
import app.download2.DownloadManager;
import app.lesson.wordview.TextMatcher;
import app.lesson.wordview.PinyinSpanBuilder;
import app.util.FileUtil;
import app.util.MediaPathUtil;
import app.util.VersionUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.SqureFrameLayout;
import com.teltatro.vietnam.baseUI.widget.FlipAnimation;
import com.teltatro.vietnam.baseUI.widget.TextureVideoView;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Q106FlipFragment extends BaseLessonFragment implements DownloadTarget.DownloadListener, TextureVideoView.OnVideoStateChangeListener {

    /**
     * Set from ButterKnife.bind in onCreateView and unbound in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Stays null when the model's video file name is empty, and loadVideo, onReloadRequested and
     * the error listener then receive null.
     */
    private String videoPath = null;
    /**
     * Set true by both the prepared listener and onVideoPrepared, and set false after a player
     * error.
     */
    private boolean videoPrepared = false;
    /**
     * -1 means no option has been chosen; otherwise it is an index into options, which matches the
     * adapter row because the rows are built from options after the shuffle.
     */
    private int selectedIndex = -1;
    private LocalizedText displayedAnswer;
    private VideoChoiceQuestion model;
    private TextItemAdapter adapter;
    /**
     * Shuffled copy of the model's options; its order is the row order shown in the list.
     */
    private List<TextEntry> options = new ArrayList<>();

    @BindView(R.id.slip_tip_text)
    TextView mSlipTipText;
    @BindView(R.id.video_view_106)
    TextureVideoView mVideoView;
    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @BindView(R.id.video_view_holder)
    SqureFrameLayout mVideoViewHolder;
    @BindView(R.id.font_layout_holder)
    LinearLayout mFontLayoutHolder;
    @BindView(R.id.front_container)
    RelativeLayout mFrontContainer;
    @BindView(R.id.item_list)
    RecyclerView mItemList;
    @BindView(R.id.back_container)
    CardView mBackContainer;
    @BindView(R.id.main_container)
    ToolTipRelativeLayout mMainContainer;

    /**
     * Playback starts at normal speed as soon as the player reports it is ready, with no user tap
     * needed.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            videoPrepared = true;
            mVideoView.playNormal();
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Whatever the error code, the cached video file is deleted, so the next download
            // starts with no file; the player is reset, and returning true marks the error as
            // handled.
            if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_SYSTEM || extra == MediaPlayer.MEDIA_ERROR_IO) {
                FileUtil.deleteFile(videoPath);
            } else {
                FileUtil.deleteFile(videoPath);
            }
            mp.reset();
            videoPrepared = false;
            return true;
        }
    };

    private void hideLoading() {
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
    }

    private void loadVideo(String filePath) {
        if (mVideoView != null) mVideoView.setVideoPath(filePath);
    }

    /**
     * Listeners and the slow-play setting must be in place before any path is loaded, so
     * setupView runs this before initData.
     */
    private void initVideoView() {
        mVideoView.init();
        mVideoView.setOnVideoStateChangeListener(this);
        mVideoView.setOnPreparedListener(this.preparedListener);
        mVideoView.setOnErrorListener(this.errorListener);
        // Slow playback is switched on only on Marshmallow or later.
        if (VersionUtil.isAtLeastMarshmallow()) {
            mVideoView.setSlowPlayConfig(true);
        } else {
            mVideoView.setSlowPlayConfig(false);
        }
        // The play button restarts at normal speed and the slow button at slow speed.
        mVideoView.setPlayBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mVideoView.playNormal();
            }
        });
        mVideoView.setSlowBtnListener(new View.OnClickListener() {
            public void onClick(View v) {
                mVideoView.playSlow();
            }
        });
    }

    /**
     * Throws ClassCastException when the question does not carry a VideoChoiceQuestion. setupView catches
     * it and returns -1 before the list is set up.
     */
    private void initData() {
        try {
            this.model = (VideoChoiceQuestion)this.question.Model;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Wrong model intalled!");
        } 
        // With an empty file name the path is not built and videoPath stays null.
        if (!TextUtils.isEmpty(this.model.Video.FileName)) {
            this.videoPath = MediaPathUtil.getVideoFilePath(this.model.Video.FileName);
        }
        initBaseViews();
        // Kept for getResultStatus, which builds the revealed answer card from it.
        this.displayedAnswer = this.model.getDisplayedAnswer();
        this.options.clear();
        this.options.addAll(this.model.Options);

        // The shuffle runs before the rows are built, so each row position is the same index in
        // options.
        Collections.shuffle(this.options);

        List<TextSegment> contents = new ArrayList<>();

        for (TextEntry option: options) {
            TextSegment content = new TextSegment();
            // Each row shows only the option's Chinese text for the current context.
            content.Text = TextEntry.getChineseContent(option, getContext());
            contents.add(content);
        }
        this.adapter = new TextItemAdapter(getContext());
        this.adapter.setDatas(contents);

        // Swallow clicks while the loading overlay is shown
        mLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The download target is built with the same MediaPathUtil call as videoPath, so a successful
     * download fills the file that videoPath names.
     */
    private void downloadVideo() {
        // The source URL and the local target both come from the same file name, and this fragment
        // gets the progress callbacks.
        DownloadManager.DownloadTaskInfo videoInfo = new DownloadManager.DownloadTaskInfo();
        videoInfo.setLocation(MediaPathUtil.getVideoUrl(this.model.Video.FileName));
        videoInfo.setDownLoadTarget(MediaPathUtil.getVideoFilePath(this.model.Video.FileName));
        videoInfo.setFutureListener(this);
        DownloadManager.enqueue(videoInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The answer stays pending until an option is tapped in setupView's click listener.
        setAnswerPending(true);
        View root = createView(inflater, R.layout.fragment_q106, container);
        this.unbinder = ButterKnife.bind(this, root);
        // setupView reads the bound views, so it must run after ButterKnife.bind.
        setupView();
        return root;
    }

    public void onVideoResume(TextureVideoView view) {

    }

    public void onVideoStop(TextureVideoView view) {

    }

    public void onVideoPause(TextureVideoView view) {

    }

    public void onProgress(long current, long duration) {
    }

    public void onVideoStart(TextureVideoView view) {
    }

    public void onVideoPrepared(TextureVideoView view) {
        this.videoPrepared = true;
    }

    public void onVideoComplete(TextureVideoView view) {
    }

    /**
     * Reloads the file already on disk; no new download is started.
     */
    public void onVideoReload(TextureVideoView view) {
        loadVideo(this.videoPath);
    }

    public void onDownloadStart() {
        // Download callbacks touch views only through runOnUiThread, and they do nothing when the
        // fragment has no activity or is detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        } else if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    public void onCancel() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        } else if (isDetached()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    public void onDownloadFailed() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        } else if (isDetached()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    public void releaseMedia() {
        if (this.mVideoView != null) {
            this.mVideoView.release();
            this.mVideoView = null;
        }
    }

    /**
     * The video is loaded from videoPath, not from filePath; both name the same file because
     * downloadVideo builds the target with the same path call.
     */
    public void onDownloaded(String filePath) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        } else if (isDetached()) {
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

    /**
     * Type 0 downloads the video, type 1 deletes the cached file first and then downloads it, and
     * any other value is ignored.
     */
    public void onReloadRequested(int type) {
        switch (type) {
            case 0:
                downloadVideo();
                return;
            case 1:
                // Delete the cached file before downloading again
                FileUtil.deleteFile(this.videoPath);
                downloadVideo();
                return;
            default:
        }
    }

    /**
     * Returns null when nothing is selected or when reading the option's Chinese text throws.
     */
    public String getCurrentAnswer() {
        String option=null;
        if (this.selectedIndex != -1) {
            TextEntry item = this.options.get(this.selectedIndex);
            if (item != null) {
                try {
                    option = TextEntry.getChineseContent(item, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return option;
    }

    /**
     * The field is nulled after release, so later calls here, in releaseMedia or in onPause skip the
     * view.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mVideoView != null) {
            this.mVideoView.release();
            this.mVideoView = null;
        }
    }

    /**
     * The video is paused only while it is playing, and this runs before the superclass pause.
     */
    public void onPause() {
        if (this.mVideoView != null && this.mVideoView.isVideoPlaying()) {
            this.mVideoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // releaseMedia must run before unbind, because unbind sets mVideoView to null and the view
        // could then no longer be released.
        super.onDestroyView();
        releaseMedia();
        this.unbinder.unbind();
    }

    @Override
    protected int setupView() {
        // initVideoView runs first so the listeners are attached before initData can set a path.
        initVideoView();
        try {
            initData();
        } catch (ClassCastException e) {
            e.printStackTrace();
            // On a wrong model type the list is not set up and super.setupView is skipped.
            return -1;
        }
        this.mItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mItemList.setAdapter(this.adapter);

        // Only one choice is allowed: the listener removes itself on the first tap, so the answer
        // cannot change, and the lesson moves to the next step.
        this.adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, ItemViewHolder holder) {
                selectedIndex = position;
                adapter.setOnItemClickListener(null);
                setAnswerPending(false);
                lessonView.showNextStep();
            }
        });
        return super.setupView();
    }

    @Override
    protected int getResultStatus() {
        // The fragment and adapter states are reset before the revealed answer card is built.
        resetFragmentState();
        this.adapter.resetState();

        StyledContent record = new StyledContent();
        record.setPinyin(this.displayedAnswer.Pinyin);
        record.setText(this.displayedAnswer.getChineseContent(getContext()));
        record.setTrans(this.displayedAnswer.Trans);
        record.setTitle(TextMatcher.getDisplayText(this.displayedAnswer.Title, this.displayedAnswer.Title_Trad));
        record.setStyledSpannablePinyin(PinyinSpanBuilder.buildHighlightedSpans(this.displayedAnswer.Pinyin, this.displayedAnswer.getStyledPinyinIndex()));
        record.setStyledSpannableTxt(PinyinSpanBuilder.buildHighlightedSpans(this.displayedAnswer.getChineseContent(getContext()), this.displayedAnswer.getStyledTxtIndex()));

        setContentText(record);

        // The chosen option is checked by the question model, and the state both marks the rows
        // and is returned; with no choice the result is 2 and the rows are not marked.
        if (this.selectedIndex != -1) {
            TextEntry item = this.options.get(this.selectedIndex);
            int state = this.question.Model.checkState(item);
            this.adapter.onAnswerResult(state);
            return state;
        }
        return 2;
    }


    /**
     * Tapping the front side flips the card to the back and hides the tip; the video holder's
     * click listener is cleared.
     */
    @OnClick({R.id.front_container})
    public void onViewClicked() {
        FlipAnimation rotate = new FlipAnimation(this.mFrontContainer, this.mBackContainer);
        this.mMainContainer.startAnimation(rotate);

        mVideoViewHolder.setOnClickListener(null);

        mSlipTipText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected List<TextFlag> createScoreItems(AnswerStatus model) {
        final AnswerStatus a = model;
        final List<TextFlag> b = new ArrayList<TextFlag>();

        // Builds one flag per knowledge point, each checked when the answer is right and labelled
        // with the point's Id; with no scheduler the subscribe runs at once, so the list is full
        // before it is returned.
        Observable.fromIterable(this.question.getKp()).subscribe(new Consumer<KnowledgePoint>() {
            @Override
            public void accept(KnowledgePoint kwi) throws Exception {
                TextFlag res = new TextFlag();
                res.checked = a.isRight();
                res.text = kwi.Id;
                b.add(res);
            }
        });

        return b;
    }

    /**
     * The check panel shows no play button for this question (FragmentWhitelist skips 106), so
     * there is no answer audio to start.
     */
    @Override
    public void onStartAnswer() {
    }
}
