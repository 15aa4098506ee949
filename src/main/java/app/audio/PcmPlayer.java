/*
 * Plays one raw PCM file of 16 kHz mono 16-bit big-endian samples as a Runnable on its own thread.
 * run loads the whole file into memory, streams it into a new AudioTrack, and reports to the
 * optional Handler: what=3 with the length in milliseconds at start, what=1 for each second of
 * audio played, and what=2 at the end or on failure. Another thread can call
 * setContinuePlayFlag(false) to stop early, which also silences the later progress and end
 * messages.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class PcmPlayer implements Runnable {

    private String filePath;
    private Handler handler = null;
    private AudioTrack track;
    /**
     * Volatile because another thread clears it while run loops; false ends the write loop and
     * suppresses the what=1 and normal what=2 messages.
     */
    private volatile boolean continuePlay = true;
    /**
     * Wall-clock time of the previous periodic tick, set just before writing starts and updated by
     * the listener.
     */
    private long lastTickTime = 0;
    /**
     * Counts one-second ticks for arg1 of the what=1 messages; reset at the start of run and
     * advanced on the listener's callback thread.
     */
    private int notifyCount = 0;

    public PcmPlayer(String pcmFile, Handler handler) {
        filePath = pcmFile;
        this.handler = handler;
    }

    public void setContinuePlayFlag(boolean flag) {
        continuePlay = flag;
    }

    @Override
    public void run() {
        File pcmFile = new File(filePath);
        // Two bytes per 16-bit sample, so an odd trailing byte is dropped.
        int len = (int) (pcmFile.length() / 2);
        short[] music = new short[len];
        // Length in whole seconds, rounded to nearest: 64000 bytes gives 32000 samples, 2.0 s,
        // plus 0.5 truncates to 2.
        int duration = (int) (pcmFile.length() / 16000.0f / (float)2 + 0.5);
        try {
            FileInputStream fis = new FileInputStream(pcmFile);
            BufferedInputStream is = new BufferedInputStream(fis);
            DataInputStream dis = new DataInputStream(is);
            int l = 0;
            try {
                while (dis.available() > 0) {
                    // readShort takes big-endian byte pairs, matching the
                    // DataOutputStream.writeShort used by VoiceRecorder when recording.
                    music[l] = dis.readShort();
                    l++;
                }
            } finally {
                dis.close();
            }
            int bufSize = AudioTrack.getMinBufferSize(16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufSize,
                    AudioTrack.MODE_STREAM);

            notifyCount = 0;
            track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                private long lastTickTime = 0;

                @Override
                public void onMarkerReached(AudioTrack track) {
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    lastTickTime = System.currentTimeMillis() - PcmPlayer.this.lastTickTime;
                    PcmPlayer.this.lastTickTime = System.currentTimeMillis();
                    notifyCount += 1;
                    if ((handler != null) && (continuePlay)) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = notifyCount;
                        msg.arg2 = duration;
                        handler.sendMessage(msg);
                    }
                }
            });
            // Period is in frames, so 16000 at 16 kHz is one tick per second of played audio.
            track.setPositionNotificationPeriod(16000);
            track.setStereoVolume(5.0f, 5.0f);
            track.play();
            int i = 0;

            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                // Length in milliseconds rather than seconds: 64000 bytes gives 2000.
                msg.arg2 = (int)(pcmFile.length() / 16000.0f / (float)2 * 1000.0f);
                handler.sendMessage(msg);
            }

            lastTickTime = System.currentTimeMillis();
            while (continuePlay) {
                // The last chunk is trimmed to the remaining samples: with len 10000 and bufSize
                // 4096 it writes 4096, 4096, then 1808, after which i is 12288 and the loop ends.
                track.write(music, i, Math.min(bufSize, len - i));
                i += bufSize;
                if (i > len) {
                    break;
                }
            }
            track.stop();
            track.release();
            // Skipped when playback was stopped through setContinuePlayFlag, so only a natural end
            // reports what=2 here.
            if ((handler != null) && (continuePlay)) {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Failures report the same what=2 code as a normal end, whatever the flag.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }
}
