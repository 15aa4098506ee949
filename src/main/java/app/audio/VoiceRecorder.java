/*
 * Records microphone audio at 16 kHz mono 16-bit into a raw PCM file on a background thread and
 * plays such files back. recordTo writes each sample as a big-endian short and, when a volume
 * handler is set, reports a loudness level per chunk until stopRecording clears the flag. Playback
 * goes either through PlaybackTask, which shares this object's track, playing flag, counters and
 * replayHandler, or through a separate PcmPlayer that playPcm starts and stopPcmPlayer stops.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.FileUtil;
import app.util.PathUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class VoiceRecorder {

    /**
     * Shared logging tag, also used by PlaybackTask and PlaybackListener.
     */
    static final String TAG = "VoiceRecorder";

    public static final int SAMPLE_RATE = 16000;
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    private static final int CHANNEL_IN_MONO = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
    private static final String ROOT_DIR = PathUtil.getScoreRootPath()+"temp/";
    private final static String TEST_MP3_PATH= Environment.getExternalStorageDirectory().toString() + "/score/test.mp3";
    private static final Object STATE_LOCK = new Object();
    private static final Object RECORD_LOCK = new Object();
    /**
     * Package-private so PlaybackTask can build its AudioTrack at the same rate used for
     * recording.
     */
    int sampleRate = SAMPLE_RATE;
    private int audioEncoding;
    private int channelConfig;
    private AudioRecord recorder;
    private PcmPlayer pcmPlayer;
    /**
     * Shared output track, created lazily by PlaybackTask and reused; stopPlayback pauses and
     * flushes it.
     */
    AudioTrack track;
    private String recordPath = ROOT_DIR+"/score.pcm";
    private String playPath = ROOT_DIR+"/play.pcm";
    /**
     * Volatile because stopRecording runs on another thread while the record loop polls it.
     */
    private volatile boolean recording = true;
    /**
     * Set under RECORD_LOCK so at most one recording thread enters the loop; a second thread
     * started meanwhile returns without recording.
     */
    private boolean recordRunning = false;
    private Handler volumeHandler = null;
    Handler replayHandler = null;
    /**
     * Any message sent here stops recording, so callers can post a delayed message to end a take
     * after a set time.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRecording();
        }
    };
    /**
     * Written by PlaybackTask and PlaybackListener to time ticks and count elapsed seconds.
     */
    long lastPlayTime = 0;
    int playCount = 0;
    /**
     * Volatile flag polled by PlaybackTask's write loop; playFile sets it before starting a task
     * and stopPlayback clears it.
     */
    volatile boolean playing = true;

    /**
     * For id 3 this gives ROOT_DIR + "/play3.pcm".
     */
    public static String getPlayFilePath(int id) {
        return ROOT_DIR + "/play"+id+".pcm";
    }

    public VoiceRecorder() {
        audioEncoding = ENCODING_PCM_16BIT;
        channelConfig = CHANNEL_IN_MONO;
    }

    public synchronized void recordScore() {
        recordTo(playPath);
    }
    
    public synchronized void recordTo(String path) {
        // Any previous take is deleted so the new recording starts from an empty file instead of
        // appending.
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileUtil.createExternalDir(ROOT_DIR);

        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the thread starts so the loop runs even if an earlier stopRecording left the
        // flag false.
        recording = true;
        new Thread(new Runnable() {
            public void run() {  
                synchronized (RECORD_LOCK) {
                    if (recordRunning) {
                        return;  
                    }
                    recordRunning = true;    
                }
                DataOutputStream dos = null;
                try {
                    FileOutputStream os = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(os);
                    dos = new DataOutputStream(bos);
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,  
                            channelConfig, audioEncoding);  
                    
                    // Frees any AudioRecord left from an earlier take before opening a new one on
                    // the microphone.
                    releaseRecorder();
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,sampleRate, channelConfig,audioEncoding ,minBufferSize);

                    short[] data = new short[minBufferSize];
                    recorder.startRecording();
                    while (recording) {
                        // A negative result is an error code, so no samples are written and the
                        // sum stays zero.
                        int bufferReadResult = recorder.read(data, 0, minBufferSize);  
                        long v = 0;
                        for(int i = 0; i < bufferReadResult; i++) {
                            dos.writeShort(data[i]);
                            // Sum of squared samples; each square is at most 32768 squared, which
                            // fits in int before being added to the long.
                            v += data[i] * data[i];
                            }

                        if (volumeHandler != null) {
                            // volume level from the mean energy of the chunk
                            double mean = v / (double) bufferReadResult;
                            // Ten times the decibel-style energy: samples all at ±100 give mean
                            // 10000, log10 4, volume 400; pure silence gives log10(0) = -infinity,
                            // a negative int, so that chunk sends no level.
                            int volume = (int)(Math.log10(mean) * 100.0);
                            if (volume < 0) {
                                continue;
                            }
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.arg1 = volume;
                            volumeHandler.sendMessage(msg);
                        }                        
                    }  
                    
                    recorder.stop();
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared on every exit, including failure, so a later recordTo can start a
                    // new thread.
                    recordRunning = false;
                    if (dos != null) {
                        try {
                            dos.close();
                        } catch (Exception e) {}
                    }
                }
            }  
        }  
        ).start();
    }  

    public void stopPlayback() {
        // Ends PlaybackTask's write loop; pause and flush then drop audio still queued in the
        // track, and errors from a track in the wrong state are ignored.
        playing = false;
        Log.v(TAG, "in stop play : "+playing);
        
        if (track != null) {
            try {
                track.pause();
                track.flush();
            } catch (Exception e) {}
        }
    }

    public void stopRecording() {
        recording = false;
    }
    /**
     * Only clears the player's flag; its thread winds down by itself after its current write.
     */
    public void stopPcmPlayer() {
        if (pcmPlayer != null) {
            pcmPlayer.setContinuePlayFlag(false);
        }
    }

    public Handler getMessagHandler() {
        return messageHandler;
    }

    public String getScoreFilePath() {
        return playPath;
    }

    public void setReplayHandler(Handler handler) {
        replayHandler = handler;
    }


    public void setVolumnHandler(Handler handler) {
        volumeHandler = handler;
    }

    public boolean isRecordRunning() {
        return recordRunning;
    }

    public void playScore() {
        playFile(playPath, -1);
    }

    public void playPcm(String audioPath) {
        // Signals any running PcmPlayer to stop before a new one starts, so two players do not
        // both report to replayHandler.
        stopPcmPlayer();
        pcmPlayer = new PcmPlayer(audioPath, replayHandler);
        Thread t = new Thread(pcmPlayer);
        t.start();
    }

    public void playFile(final String audioPath, final int id) {
        File file = new File(audioPath);
        Log.v("play", "playRecord");
        // Sample count and the rounded length in seconds are fixed here from the file size and
        // handed to the task: 64000 bytes gives 32000 samples and 2 s.
        final int len = (int)(file.length() / 2);
        final short[] music = new short[len];
        Log.d(TAG, "duration : "+file.length() / 16000.0f / (float)2);
        final int duration = (int)(file.length() / 16000.0f / (float)2+0.5);
        // Set before the thread starts so a stopPlayback from an earlier run does not end this one
        // at once.
        playing = true;
        new Thread(new PlaybackTask(this, file, music, duration, len, id)).start();
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
