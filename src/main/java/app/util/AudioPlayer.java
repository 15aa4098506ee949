/*
 * Plays one audio source at a time through a single MediaPlayer and reports state and progress to
 * optional listeners. Each file, descriptor or asset play method stops the current sound, requests
 * music audio focus, resets the player, sets the source, prepares synchronously and calls
 * startPlayback. startPlayback fires onPlayStart and starts a progress poll on the handler, which
 * repeats every 100 ms while audio plays. Completion abandons focus and sets the completed flag,
 * which the poll uses to report full duration once. System focus changes start, stop or pause
 * playback through the same methods.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;

import java.io.FileDescriptor;

public class AudioPlayer {
    public interface PlayListener {
        void onPlayStart();
        void onPlayError();
        void onPlayStop();
        void onPlayComplete();
    }

    public interface ProgressListener {
        void onProgress(int curPosition, int totalTime);
    }

    private MediaPlayer mediaPlayer;
    private ProgressListener progressListener;
    private PlayListener playListener;
    private Context context;
    private AudioManager audioManager;
    /**
     * Regaining focus restarts through startPlayback, which resets progress to 0 and fires
     * onPlayStart. A transient loss pauses without setting the paused flag, so isPaused stays
     * false.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    startPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    break;
            }
        }
    };

    private boolean paused = false;
    private boolean completed = false;

    private int position = 0;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper. The player
     * must therefore be built on a Looper thread, and the poll and its listener calls run there.
     */
    Handler handler = new Handler();
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayer != null && progressListener != null){
                if(mediaPlayer.isPlaying()){
                    // Keeps the largest position seen since startPlayback set it to 0, so reported
                    // progress never moves backwards within one playback.
                    if(position < mediaPlayer.getCurrentPosition()){
                        position = mediaPlayer.getCurrentPosition();
                    }
                    progressListener.onProgress(position, mediaPlayer.getDuration());

                    handler.postDelayed(progressRunnable, 100);
                    return;
                }
                // After completion the player is no longer playing, so the first tick reports full
                // duration (e.g. 5000 of 5000 ms), clears the flag and polls once more. That next
                // tick reports 0 and ends the poll.
                if(completed){
                    completed = false;
                    progressListener.onProgress(mediaPlayer.getDuration(), mediaPlayer.getDuration());

                    handler.postDelayed(progressRunnable, 100);
                    return;
                }

                // Reached when paused, stopped or idle: progress is reported as 0, and no further
                // tick is posted until startPlayback posts one.
                progressListener.onProgress(0, mediaPlayer.getDuration());
            }
        }
    };

    public AudioPlayer(Context ctx) {
        context = ctx;
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
    }

    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public int getAudioTime() {
        if(mediaPlayer != null){
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    public void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audioManager.abandonAudioFocus(focusListener);
                completed = true;
                if(playListener != null){
                    playListener.onPlayComplete();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(playListener != null){
                    playListener.onPlayError();
                }
                // Returning false marks the error as unhandled, so MediaPlayer then calls the
                // completion listener. That listener abandons focus, sets completed and fires
                // onPlayComplete after onPlayError.
                return false;
            }
        });
    }

    public void setResource(int resId) {
        // MediaPlayer.create returns an already prepared player, so startPlayback can follow
        // without prepare. The field is replaced without releasing the previous player;
        // playResource releases it first.
        mediaPlayer = MediaPlayer.create(context, resId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audioManager.abandonAudioFocus(focusListener);
                completed = true;
                if(playListener != null){
                    playListener.onPlayComplete();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(playListener != null){
                    playListener.onPlayError();
                }
                return false;
            }
        });
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause(){
        if(isPlaying()){
            paused = true;
            mediaPlayer.pause();
        }
    }

    public void playFromDescriptor(final FileDescriptor fileDesc,long startOffset,final long length){
        // Stopping also abandons focus, so it must come before the focus request; otherwise the
        // abandon would drop the new grant.
        stopPlayback();
        if(!requestAudioFocus()) {
            return;
        }

        if(mediaPlayer == null) initPlayer();

        try{
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDesc,startOffset,length);
            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception e) {
            // Any failure while setting the source or preparing ends the call quietly, with no
            // listener callback.
            return;
        }
    }

    public void play(String filePath) {
        stopPlayback();
        if(!requestAudioFocus()) {
            return;
        }

        if(mediaPlayer == null) initPlayer();

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception e) {
            return;
        }
    }

    @TargetApi(23)
    public void playWithSpeed(String filePath, float speed) {
        stopPlayback();
        if(!requestAudioFocus()) {
            return;
        }

        if(mediaPlayer == null) initPlayer();

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);

            // Speed is applied only when it differs from 1.0 by more than 0.001, and it is set
            // before prepare. For example, 1.25 sets PlaybackParams, while 1.0005 keeps the
            // default.
            if(!MathUtils.isApproximatelyEqual(speed, 1.0f, 0.001f)){
                PlaybackParams params = new PlaybackParams().allowDefaults();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }

            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception e) {
            return;
        }
    }

    @TargetApi(23)
    public void playAsset(String filePath, boolean isAsset, float speed){
        // Non-asset paths go to play, which ignores speed.
        if(!isAsset){
            play(filePath);
            return;
        }

        stopPlayback();
        if(!requestAudioFocus()) {
            return;
        }

        if(mediaPlayer == null) initPlayer();

        try {
            mediaPlayer.reset();
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(filePath);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // MediaPlayer allows the descriptor to be closed as soon as setDataSource returns, so
            // the asset descriptor is closed before prepare.
            assetFileDescriptor.close();

            if(!MathUtils.isApproximatelyEqual(speed, 1.0f, 0.001f)){
                PlaybackParams params = new PlaybackParams().allowDefaults();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            }

            mediaPlayer.prepare();
            startPlayback();
        } catch (Exception ex){
            return;
        }
    }

    public void setAudioProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setPlayListener(PlayListener listener){
        playListener = listener;
    }

    /**
     * Releases any current player, builds a new one from the raw resource through setResource,
     * then starts it. Unlike the other play methods, it does not request audio focus.
     */
    public void playResource(int resId) {
        if(isPlaying()) {
            stopPlayback();
        }

        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        setResource(resId);
        startPlayback();
    }

    /**
     * After release the field is null, and the file, descriptor and asset play methods build a new
     * player through initPlayer.
     */
    public void release() {
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Must follow a successful prepare or create. Clears completed and paused, fires onPlayStart,
     * resets the progress high-water mark and posts an immediate progress tick.
     */
    public void startPlayback() {
        mediaPlayer.start();

        completed = false;
        paused = false;

        if(playListener != null){
            playListener.onPlayStart();
        }

        position = 0;
        handler.post(progressRunnable);
    }

    public void stopPlayback() {
        // Focus is abandoned on every call, even when nothing plays. onPlayStop fires only if the
        // player was actually playing, so a paused or finished sound stops without it.
        audioManager.abandonAudioFocus(focusListener);
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            if(playListener != null){
                playListener.onPlayStop();
            }
        }
    }
}
