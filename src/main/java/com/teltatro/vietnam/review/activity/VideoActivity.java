package com.teltatro.vietnam.review.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import app.util.FileUtil;
import app.util.MediaPathUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;

/**
 * Plays one video full screen: the downloaded file of "video_fn" when it is on disk and valid,
 * otherwise the "video_url" stream. Subclasses pick the video and keep the playback position
 * through getStartPosition and onPositionSaved.
 */
public class VideoActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_VIDEO_FILE = "video_fn";

    VideoView mVideoView;

    protected String videoFileName;
    protected String videoUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mVideoView = findViewById(R.id.video_view);
        if (!readVideo()) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(mp -> {
            int start = getStartPosition();
            if (start > 0 && start < mp.getDuration()) {
                mVideoView.seekTo(start);
            }
            mVideoView.start();
        });
        mVideoView.setOnCompletionListener(mp -> onPositionSaved(mp.getDuration(), mp.getDuration()));
        mVideoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            Toast.makeText(this, R.string.video_play_failed, Toast.LENGTH_SHORT).show();
            finish();
            return true;
        });

        String path = TextUtils.isEmpty(videoFileName) ? null : MediaPathUtil.getVideoFilePath(videoFileName);
        if (path != null && FileUtil.isFileExists(path) && FileUtil.isFileValid(path)) {
            mVideoView.setVideoPath(path);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.getDuration() > 0) {
            onPositionSaved(mVideoView.getCurrentPosition(), mVideoView.getDuration());
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * Reads the video from the intent; false closes the screen.
     */
    protected boolean readVideo() {
        videoFileName = getIntent().getStringExtra(EXTRA_VIDEO_FILE);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        return !TextUtils.isEmpty(videoFileName) || !TextUtils.isEmpty(videoUrl);
    }

    /**
     * Milliseconds to start from; this screen always starts at the beginning.
     */
    protected int getStartPosition() {
        return 0;
    }

    /**
     * Called with the position reached when playback pauses or ends. This screen keeps nothing.
     */
    protected void onPositionSaved(int position, int duration) {
    }
}
