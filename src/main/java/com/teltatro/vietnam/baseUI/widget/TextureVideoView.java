/*
 * Plays a local video file through a MediaPlayer that draws into the SurfaceTexture of an inflated
 * TextureView, with overlay controls for normal play, slow play and masks. openVideo creates the
 * player only once both a path and a surface texture exist. setVideoPath and
 * onSurfaceTextureAvailable each call it, so whichever comes second opens the video. playState is
 * advanced by the play, pause and stop methods and by the internal MediaPlayer callbacks, which
 * also show the controls and forward each event to the VideoStateListener, the
 * OnVideoStateChangeListener and the raw MediaPlayer listeners. Destroying the surface releases
 * the player, and playNormal then asks for a reload.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.FileUtil;

import com.teltatro.vietnam.R;

import java.io.IOException;

public class TextureVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    /**
     * Values for playState. isInPlaybackState rejects ERROR, IDLE and PREPARING, so start and
     * pause are only issued from PREPARED, PLAYING, PAUSED or COMPLETED.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SLOW = 1;
    private String videoPath = null;
    private View mainContainer;
    private View slowArea, playArea;
    private TextureView textureView;
    private ImageView mask, maskAll;
    private ImageView playButton, slowPlayButton;
    private MediaPlayer mediaPlayer;
    private Context context;
    private boolean slowPlayEnabled = true;   // If disabled, the slow play area is left untouched
    private boolean controllerUiShown = true;   // If disabled, only the full mask is shown instead of the controls

    /**
     * Holds the first texture handed to onSurfaceTextureAvailable. It is null before that and
     * again after onSurfaceTextureDestroyed, and openVideo does nothing while it is null.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Wraps surfaceTexture for the current player and is released together with it in
     * releaseSurfaceAndFocus.
     */
    private Surface videoSurface;
    private int playState = STATE_IDLE;
    /**
     * Listeners set from outside; each is called after the internal listeners have updated
     * playState and the controls.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private VideoStateListener stateListener;
    private OnVideoStateChangeListener videoStateChangeListener;


    /**
     * Sets COMPLETED before notifying anyone, so a listener that calls playNormal restarts the
     * file from the beginning instead of finding a stale PLAYING state.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playState = STATE_COMPLETED;
            showControls();
            if (stateListener != null) {
                stateListener.onCompleted(TextureVideoView.this);
            }
            if (videoStateChangeListener != null) {
                videoStateChangeListener.onVideoComplete(TextureVideoView.this);
            }
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Returns the external listener's answer, or true when none is set. True marks the error as
     * handled, so MediaPlayer does not go on to call the completion listener.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playState = STATE_ERROR;
            showControls();
            if (stateListener != null) {
                stateListener.onError(TextureVideoView.this);
            }
            if (errorListener != null) {
                return errorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    /**
     * Only records PREPARED and notifies. Nothing starts automatically: playback begins with
     * playNormal or playSlow.
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            playState = STATE_PREPARED;
            if (stateListener != null) {
                stateListener.onPrepared(TextureVideoView.this);
            }
            if (videoStateChangeListener != null) {
                videoStateChangeListener.onVideoPrepared(TextureVideoView.this);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        }
    };

    public TextureVideoView(@NonNull Context context) {
        this(context, null);
    }

    public TextureVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and registers for surface events, so openVideo can run
     * once the texture exists. The container and the full mask both start normal play. The slow
     * area hides the controls before playSlow, because playSlow would otherwise hide them only
     * after its checks pass. setPlayBtnListener and setSlowBtnListener can replace these handlers.
     */
    private void initView() {
        View mainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_texture_video, this, true);
        mainContainer = mainView.findViewById(R.id.main_container);
        slowArea = mainView.findViewById(R.id.slow_area);
        playArea = mainView.findViewById(R.id.play_area);
        textureView = mainView.findViewById(R.id.texture);
        textureView.setSurfaceTextureListener(this);
        mask = mainView.findViewById(R.id.mask);
        maskAll = mainView.findViewById(R.id.mask_all);
        playButton = mainView.findViewById(R.id.play_btn);
        slowPlayButton = mainView.findViewById(R.id.slow_play_btn);

        mainContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playNormal();
            }
        });
        slowArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideControls();
                playSlow();
            }
        });

        maskAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playNormal();
            }
        });
    }

    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playState != STATE_ERROR &&
                playState != STATE_IDLE &&
                playState != STATE_PREPARING);
    }

    /**
     * Empty paths return false without any callback. A missing file reports onPathChecked(0), and
     * an existing file that FileUtil rejects reports onPathChecked(1).
     */
    private boolean isPathValid() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (FileUtil.isFileExists(videoPath)) {
                if (FileUtil.isFileValid(videoPath)) {
                    return true;
                } else {
                    if (stateListener != null) {
                        stateListener.onPathChecked(1);
                    }
                }
            } else {
                if (stateListener != null) {
                    stateListener.onPathChecked(0);
                }
            }
        }
        return false;
    }

    /**
     * The slow area is left as it is when slow play is disabled, so a layout can keep it hidden or
     * shown on its own.
     */
    public void hideControls() {
        playArea.setVisibility(GONE);
        mask.setVisibility(GONE);
        maskAll.setVisibility(GONE);
        if (slowPlayEnabled) {
            slowArea.setVisibility(GONE);
        }
    }

    public boolean isVideoPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Returns silently until both a path and a surface texture exist. Any earlier player is
     * released first, so only one player and one Surface are held at a time. Audio focus is
     * requested for the music stream with no focus listener, and releaseSurfaceAndFocus abandons
     * it the same way.
     */
    public void openVideo() {
        if (TextUtils.isEmpty(videoPath) || surfaceTexture == null) {
            return;
        }
        releaseMediaPlayer();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            String uriString = "file://" + videoPath;
            Uri uri = Uri.parse(uriString);
            Log.d("textureVideo", uriString);
            mediaPlayer.setDataSource(context, uri);
            videoSurface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(videoSurface);
            // Preparation finishes asynchronously; internalPreparedListener later moves PREPARING
            // to PREPARED.
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
        } catch (IOException e) {
            e.printStackTrace();
            // need to notify listener in this case
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            showControls();
        }
    }


    /**
     * Does nothing unless the player is actually running, so pausing twice or before preparation
     * has no effect.
     */
    public void pauseVideo() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showControls();
            playState = STATE_PAUSED;
            if (stateListener != null) {
                stateListener.onPause(this);
            }
            if (videoStateChangeListener != null) {
                videoStateChangeListener.onVideoPause(this);
            }
        }
    }

    /**
     * From STATE_COMPLETED, start() plays the file again from the beginning. Without a player (its
     * surface was destroyed) an OnVideoStateChangeListener is asked to load the video again.
     */
    public void playNormal() {
        // With no player, the listener is asked to load the video again. This call still cannot
        // start playback, because the state is then IDLE or PREPARING; another call is needed once
        // the video is prepared.
        if (mediaPlayer == null && videoStateChangeListener != null) {
            videoStateChangeListener.onVideoReload(this);
        }
        if (this.isPathValid() && isInPlaybackState()) {
            // Decides between onVideoResume and onVideoStart. Starting from PREPARED or COMPLETED
            // reports a start.
            boolean resumed = playState == STATE_PAUSED;
            // Resets the speed to 1.0 on API 23 and later, because playSlow may have left it at
            // 0.6. If the platform rejects the parameters, the previous speed stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(1.0f);
                try {
                    mediaPlayer.setPlaybackParams(params);
                } catch (IllegalArgumentException e) {
                }
            }
            hideControls();
            mediaPlayer.start();
            playState = STATE_PLAYING;
            if (stateListener != null) {
                stateListener.onPlay(this);
            }
            if (videoStateChangeListener != null) {
                if (resumed) {
                    videoStateChangeListener.onVideoResume(this);
                } else {
                    videoStateChangeListener.onVideoStart(this);
                }
            }
        }
    }

    /**
     * Does the same as releaseMediaPlayer and also drops every listener, so the view stops
     * reporting anything until new listeners are set.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            releaseSurfaceAndFocus();
            mediaPlayer = null;
            playState = STATE_IDLE;
        }
        completionListener = null;
        errorListener = null;
        preparedListener = null;
        stateListener = null;
        videoStateChangeListener = null;
    }

    // called inside view
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            releaseSurfaceAndFocus();
            mediaPlayer = null;
            playState = STATE_IDLE;
        }
    }

    private void releaseSurfaceAndFocus() {
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = st;
            openVideo();
        }
        if (stateListener != null) {
            stateListener.onSurfaceReady(this);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (surfaceTexture != null) {
            surfaceTexture = null;
        }
        releaseMediaPlayer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Showing UI without video playing.
     */
    public void showControls() {
        if (controllerUiShown) {
            playArea.setVisibility(VISIBLE);
            mask.setVisibility(VISIBLE);
            if (slowPlayEnabled) {
                slowArea.setVisibility(VISIBLE);
            }
        } else {
            maskAll.setVisibility(VISIBLE);
        }
    }

    /**
     * Plays at 0.6 speed only when slow play is enabled and on API 23 or later; otherwise the
     * current speed is kept. Unlike playNormal, it does not notify the OnVideoStateChangeListener.
     */
    public void playSlow() {
        if (this.isPathValid() && isInPlaybackState()) {

            if (slowPlayEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PlaybackParams params = mediaPlayer.getPlaybackParams();
                    params.setSpeed(0.6f);
                    try {
                        mediaPlayer.setPlaybackParams(params);
                    } catch (IllegalArgumentException e) {

                    }
                }
            }
            hideControls();
            mediaPlayer.start();
            playState = STATE_PLAYING;
            if (stateListener != null) {
                stateListener.onPlay(this);
            }
        }
    }

    /**
     * Stops and releases without a reset and hides the controls rather than showing them. The next
     * play then finds no player and asks for a reload.
     */
    public void stopVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            releaseSurfaceAndFocus();
            hideControls();
            mediaPlayer = null;
            playState = STATE_IDLE;
            if (stateListener != null) {
                stateListener.onStop(this);
            }
            if (videoStateChangeListener != null) {
                videoStateChangeListener.onVideoStop(this);
            }
        }
    }

    /**
     * Register a callback to be invoked when playback
     * of the media file has completed.
     *
     * @param l The callback that will be run
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * Both setters share one name and are picked by argument type, so passing a bare null literal
     * does not compile without a cast.
     */
    public void setOnVideoStateChangeListener(VideoStateListener l) {
        stateListener = l;
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener l) {
        videoStateChangeListener = l;
    }

    /**
     * Puts the view back to its starting state before a new video is set: any player is released
     * and the controls are shown.
     */
    public void init() {
        releaseMediaPlayer();
        showControls();
    }

    public void setPlayBtnListener(OnClickListener l) {
        playArea.setOnClickListener(l);
    }

    public void setSlowBtnListener(OnClickListener l) {
        slowArea.setOnClickListener(l);
    }

    /**
     * Only changes later showControls, hideControls and playSlow calls; the slow area's current
     * visibility stays as it is.
     */
    public void setSlowPlayConfig(boolean enabled) {
        this.slowPlayEnabled = enabled;
    }

    /**
     * Passing false hides everything now; the full mask appears at the next showControls.
     */
    public void setVideoControllerUIShow(boolean config) {
        this.controllerUiShown = config;
        if (!config) {
            hideControls();
        }
    }

    /**
     * Opens at once if the surface already exists; otherwise onSurfaceTextureAvailable opens the
     * video later.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        openVideo();
    }

    public interface VideoStateListener {
        /**
         * Called when playback starts.
         * @param view
         */
        void onPlay(TextureVideoView view);

        void onPrepared(TextureVideoView view);

        void onCompleted(TextureVideoView view);

        void onError(TextureVideoView view);

        void onPause(TextureVideoView view);

        void onStop(TextureVideoView view);

        void onSurfaceReady(TextureVideoView view);

        /**
         *
         * @param result: 0: File not exist;
         *                1: File cannot play;
         */
        void onPathChecked(int result);
    }

    /**
     * Playback events for screens that play through playNormal: start or resume, pause, stop,
     * prepared, complete, and a request to load the video again.
     */
    public interface OnVideoStateChangeListener {
        void onVideoStart(TextureVideoView view);

        void onVideoResume(TextureVideoView view);

        void onVideoPause(TextureVideoView view);

        void onVideoStop(TextureVideoView view);

        void onVideoPrepared(TextureVideoView view);

        void onVideoComplete(TextureVideoView view);

        void onVideoReload(TextureVideoView view);
    }
}
