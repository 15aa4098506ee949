/*
 * VoiceRecorder.playFile starts this on its own thread after sizing the music buffer and
 * sampleCount from the file length. State lives on the recorder: the AudioTrack is created on
 * first use and reused afterwards, playCount and lastPlayTime are reset here and advanced by
 * PlaybackListener, and the recorder's volatile playing flag ends the write loop when stopPlayback
 * clears it. A what=2 message carrying arg is sent after success and after failure alike.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Plays a recorded PCM file through the recorder's shared AudioTrack and
 * reports progress to the recorder's replay handler.
 */
class PlaybackTask implements Runnable {

    final short[] music;
    final int sampleCount;
    final int duration;
    final File file;
    final VoiceRecorder recorder;
    /**
     * Identifier from playFile, -1 for playScore, echoed back as arg1 of the what=2 end message.
     */
    final int arg;

    PlaybackTask(final VoiceRecorder recorder, 
        final File file, final short[] music, final int duration, final int sampleCount, final int arg) {
        this.recorder = recorder;
        this.file = file;
        this.music = music;
        this.duration = duration;
        this.sampleCount = sampleCount;
        this.arg = arg;
    }
    
    @Override
    public void run() {
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream is = new BufferedInputStream(fis);
            DataInputStream dis = new DataInputStream(is);
            try {
                int l = 0;
                while (dis.available() > 0) {
                    // Fills the buffer playFile allocated with file.length()/2 shorts, reading
                    // big-endian pairs as VoiceRecorder wrote them.
                    music[l] = dis.readShort();
                    l++;
                }
                Log.v("filesize", ""+file.length()/4096l);
            } finally {
                dis.close();
            }
            int bufSize = AudioTrack.getMinBufferSize(recorder.sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
            // Built once with the recorder's sampleRate and kept for later runs; each run installs
            // a fresh listener bound to this task.
            if (recorder.track == null) {
                recorder.track = new AudioTrack(AudioManager.STREAM_MUSIC, 
                    recorder.sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, 
                    AudioFormat.ENCODING_PCM_16BIT, bufSize,
                    AudioTrack.MODE_STREAM);
            }

            recorder.playCount = 0;
            recorder.track.setPlaybackPositionUpdateListener(new PlaybackListener(this));
            // With the default 16000 Hz rate this period gives one what=1 tick per second.
            recorder.track.setPositionNotificationPeriod(16000);  // 1 second interval
            recorder.track.play();
            int i = 0;
            recorder.lastPlayTime = System.currentTimeMillis();
            while (recorder.playing) {
                // Chunks are clipped to what remains: sampleCount 10000 with bufSize 4096 writes
                // 4096, 4096, 1808 and then stops at i == 10000.
                int n = Math.min(bufSize, sampleCount - i);
                recorder.track.write(music, i, n);
                i += n;
                if (i >= sampleCount) {
                    break;
                }
            }

            Log.d(VoiceRecorder.TAG, "time : "+ (System.currentTimeMillis() - recorder.lastPlayTime));
            recorder.track.stop();
        } catch (Exception e) {
            Log.e(VoiceRecorder.TAG, "playback failed", e);
            // stop() throws IllegalStateException on a track that is not initialized, so it is
            // only called on a usable track that is not already stopped.
            if (recorder.track != null
                    && recorder.track.getState() == AudioTrack.STATE_INITIALIZED
                    && recorder.track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                recorder.track.stop();
            }
        }
        if (recorder.replayHandler != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = arg;
            recorder.replayHandler.sendMessage(msg);
        }

    }

}
