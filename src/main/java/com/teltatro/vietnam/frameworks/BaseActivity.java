package com.teltatro.vietnam.frameworks;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.List;

import app.config2.AppSettings;
import app.dialog.ConfirmDialog;
import app.util.AudioPlayer;
import app.util.MediaPathUtil;
import app.util.PermissionHelper;

/**
 * Base of the app's screens: tells whether the screen is already destroyed, plays audio files
 * through one AudioPlayer and runs an action once runtime permissions are held.
 */
public class BaseActivity extends AppCompatActivity implements AudioPlayer.PlayListener {

    /**
     * Fixed rate used when a slow replay is asked for.
     */
    private static final float SLOW_SPEED = 0.8f;

    /**
     * Subclasses may create and listen to it themselves; the play methods create it when missing.
     */
    protected AudioPlayer audioPlayer;

    private boolean destroyed = false;
    private PermissionHelper permissionHelper;
    private PermissionHelper.PermissionCallback pendingPermissionCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // The player holds a MediaPlayer; release lets a later play build a new one.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * True once onDestroy has started, so late callbacks can skip touching the views.
     */
    public boolean isDestroyed2() {
        return destroyed;
    }

    /**
     * Shows a toast unless the screen is already destroyed; longDuration picks Toast.LENGTH_LONG.
     */
    public void showToast(String text, boolean longDuration) {
        if (isDestroyed2()) {
            return;
        }
        Toast.makeText(this, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays an audio file by name (in the media audio directory) or by path. With interrupt set, a
     * call while audio plays only stops it. isSpeaker plays at the speed of the settings when
     * useSpeedSetting is set; anything else plays at normal rate.
     */
    public void playAudio(String audioName, boolean interrupt, boolean isSpeaker, boolean useSpeedSetting) {
        float speed = 1.0f;
        if (isSpeaker && useSpeedSetting) {
            speed = AppSettings.getInstance(this).getPlaySpeed();
        }
        playAudioFile(audioName, interrupt, speed);
    }

    /**
     * Like playAudio with the speed of the settings for the speaker voice.
     */
    public void playAudioWithSpeed(String audioName, boolean interrupt, boolean isSpeaker) {
        playAudio(audioName, interrupt, isSpeaker, true);
    }

    /**
     * Plays an audio file that is known to be downloaded. slow replays it at the fixed slow rate,
     * overriding the speed of the settings.
     */
    public void playAudioInternal(String audioName, boolean interrupt, boolean isSpeaker, boolean slow) {
        if (slow) {
            playAudioFile(audioName, interrupt, SLOW_SPEED);
        } else {
            playAudio(audioName, interrupt, isSpeaker, true);
        }
    }

    private void playAudioFile(String audioName, boolean interrupt, float speed) {
        if (TextUtils.isEmpty(audioName)) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this);
        }
        if (interrupt && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
            return;
        }
        String path = audioName;
        if (!new File(path).isFile()) {
            path = MediaPathUtil.getAudioFilePath(audioName);
        }
        // Rate control needs API 23; older devices play at normal rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioPlayer.playWithSpeed(path, speed);
        } else {
            audioPlayer.play(path);
        }
    }

    /**
     * Playback callbacks of audioPlayer, for subclasses that listen to it; nothing to do here.
     */
    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayComplete() {
    }

    /**
     * Runs the callback at once when every permission is held. Otherwise the missing ones are
     * requested and the callback runs when all are granted; a refusal shows the dialog that leads
     * to the app's settings.
     */
    @SafeVarargs
    public final void checkPermissionsThen(PermissionHelper.PermissionCallback callback, Pair<String, String>... permissions) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // hasPermission answers true when any of the permissions is denied.
        if (!permissionHelper.hasPermission(permissions)) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        pendingPermissionCallback = callback;
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].first;
        }
        permissionHelper.requestPermissions(this, names);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.PermissionCallback callback = pendingPermissionCallback;
        pendingPermissionCallback = null;
        if (callback == null || permissionHelper == null) {
            return;
        }
        if (PermissionHelper.allGranted(grantResults)) {
            callback.onDenied();
        } else {
            List<String> denied = permissionHelper.getDeniedPermissions(permissions, grantResults);
            ConfirmDialog dialog = permissionHelper.buildPermissionDialog(this, permissionHelper.buildDeniedMessage(denied));
            if (dialog != null && !isDestroyed2()) {
                dialog.show();
            }
        }
    }
}
