/*
 * Receives position callbacks from the AudioTrack that PlaybackTask drives and turns each
 * one-second tick into a what=1 progress message on the recorder's replay handler. Its timing and
 * counter state live on the recorder, so every PlaybackTask run shares and resets them.
 */
package app.audio;

import android.media.AudioTrack;
import android.os.Message;
import android.util.Log;

class PlaybackListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    final PlaybackTask task;
    private long lastTickTime = 0;

    PlaybackListener(PlaybackTask task) {
        this.task = task;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        Log.d(VoiceRecorder.TAG, "onMarkerReached");
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        // Measures the time since the previous tick and only logs it, then advances the recorder's
        // playCount, which becomes arg1, with the task's length in seconds as arg2.
        lastTickTime = System.currentTimeMillis() - task.recorder.lastPlayTime;
        task.recorder.lastPlayTime = System.currentTimeMillis();
        task.recorder.playCount ++;
        if (task.recorder.replayHandler != null) {
            Log.d(VoiceRecorder.TAG, "time : "+lastTickTime);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = task.recorder.playCount;
            msg.arg2 = task.duration;
            task.recorder.replayHandler.sendMessage(msg);
        }
    }
}
