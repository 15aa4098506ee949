/*
 * Drives a speaker icon button. load records the audio URL and a location derived from it, then
 * plays the cached file or queues a download when the file is missing. A finished download for the
 * current load starts playback unless auto-play is suspended or stop was called. AudioPlayer
 * callbacks swap the icon between an animated drawable while playing and the static icon
 * otherwise, and clicks are disabled while a download runs.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import app.api.DownloadTarget;
import app.config2.AppSettings;
import app.download2.DownloadManager;
import app.model.SpeakerStyle;

public class SoundButtonController implements AudioPlayer.PlayListener, DownloadTarget.DownloadListener {
    private AudioPlayer player;
    private ImageView imageView;
    private SpeakerStyle resources;
    private  Context context;
    private String audioUrl;
    private String localPath;
    /**
     * Set by suspendAutoPlay; it blocks playback from both playAudio and onDownloaded.
     */
    private boolean paused = false;
    private boolean animating = false;
    /**
     * Set by stop and cleared by load. It is only checked when a download finishes, so a late
     * download does not play after stop.
     */
    private boolean stopped = false;

    public SoundButtonController(Context ctx, SpeakerStyle _resources) {
        context = ctx;
        player = new AudioPlayer(ctx);
        player.setPlayListener(this);
        resources = _resources;
    }

    private void playAudio(){
        if(audioUrl == null || TextUtils.isEmpty(audioUrl) || TextUtils.isEmpty(localPath)){
            return;
        }


        // When the cached file is absent, a download is queued with that file path as its target
        // and localPath as its location, and playback waits for onDownloaded.
        if(!FileUtil.isFileExists(MediaPathUtil.getAudioFilePath(audioUrl))){
            if(TextUtils.isEmpty(localPath)) return;
            DownloadManager.DownloadTaskInfo taskInfo = new DownloadManager.DownloadTaskInfo();
            taskInfo.setFutureListener(this);
            taskInfo.setDownLoadTarget(MediaPathUtil.getAudioFilePath(audioUrl));
            taskInfo.setLocation(localPath);

            DownloadManager.enqueue(taskInfo);
           return;
        }

        if(player != null && !paused){
            // Playback speed needs API 23, so older devices play at normal speed.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                float speed = AppSettings.getInstance(context).getPlaySpeed();
                player.playWithSpeed(MediaPathUtil.getAudioFilePath(audioUrl), speed);
            } else {
                player.play(MediaPathUtil.getAudioFilePath(audioUrl));
            }
        }
    }

    private void resetIcon(){
        if(imageView == null) return;
        animating = false;
        imageView.setImageDrawable(context.getResources().getDrawable(resources.speakerIconRes));
        imageView.setImageTintList(ColorStateList.valueOf(resources.primaryColor));
    }

    private void startAnimation(){
        if(imageView == null) return;
        // An icon left mid-animation is reset before the animated drawable is set again.
        if(animating){
            resetIcon();
        }

        animating = true;
        imageView.setImageDrawable(context.getResources().getDrawable(resources.speakerBgRes));
        imageView.setImageTintList(ColorStateList.valueOf(resources.secondaryColor));

        // speakerBgRes must be an AnimationDrawable, or this cast throws ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    @Override
    public void onPlayStart() {
        if(resources == null) return;
        startAnimation();
    }

    public void load(boolean isPron, String url, ImageView view) {
        resetIcon();
        setClickEnabled(true);
        stopped = false;

        audioUrl = url;
        // isPron chooses which MediaPathUtil mapping gives the download location.
        localPath = isPron ? MediaPathUtil.getPronUrl(url) : MediaPathUtil.getAudioUrl(url);
        imageView = view;
        playAudio();
    }

    public void setClickEnabled(boolean enabled){
        if(imageView == null) return;
        if(enabled) {
            imageView.setClickable(true);
        } else {
            imageView.setClickable(false);
        }
    }

    @Override
    public void onDownloadStart() {
        setClickEnabled(false);
    }

    @Override
    public void onProgress(long size, long totalSize) {

    }

    /**
     * Sets stopped before stopping the player, so a download that finishes later is not played.
     * The icon is reset here as well, because onPlayStop fires only when audio was playing.
     */
    public void stop() {
        stopped = true;
        player.stopPlayback();
        resetIcon();
        setClickEnabled(true);
    }

    public void suspendAutoPlay(){
        paused = true;
    }

    public void resumeAutoPlay(){
        paused = false;
    }

    public void release(){
        if(player != null){
            player.release();
        }
    }

    @Override
    public void onDownloadFailed() {
        setClickEnabled(true);
    }

    @Override
    public void onDownloaded(String location) {
        // Ignores downloads whose location is not the current localPath, such as one that finished
        // after load switched to another URL.
        if(audioUrl == null || TextUtils.isEmpty(localPath) || !localPath.equals(location)) return;

        setClickEnabled(true);
        if(player == null) return;
        if(paused) return;
        if(stopped) return;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            float speed = AppSettings.getInstance(context).getPlaySpeed();
            player.playWithSpeed(MediaPathUtil.getAudioFilePath(audioUrl), speed);
        } else {
            player.play(MediaPathUtil.getAudioFilePath(audioUrl));
        }
    }

    @Override
    public void onCancel() {
        setClickEnabled(true);
    }

    @Override
    public void onPlayError() {
        if(resources == null) return;
        resetIcon();
    }

    @Override
    public void onPlayStop() {
        if(resources == null) return;
        resetIcon();
    }

    @Override
    public void onPlayComplete() {
        if(resources == null) return;
        resetIcon();
    }
}
