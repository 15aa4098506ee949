/*
 * Plays short feedback clips (correct, wrong, good, lesson passed or failed, fireworks) through
 * one SoundPool. The constructor builds the pool and queues all six raw resources for loading, and
 * each play method checks that the pool still exists and that the app's sound setting is on before
 * playing at full volume once. playSound maps the SOUND_* codes to those methods, and release
 * frees the pool, after which every play call returns without sound.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.config2.AppSettings;

import com.teltatro.vietnam.R;

public class SoundEffectPlayer {
    private static final int CORRECT_RES = R.raw.correct;
    private static final int WRONG_RES = R.raw.wrong;
    private static final int GOOD_RES = R.raw.good;
    private static final int LESSON_FAILED_RES = R.raw.lessonfailed;
    private static final int LESSON_PASSED_RES = R.raw.lessonpassed;
    private static final int FIREWORKS_RES = R.raw.fireworks;

    /**
     * Up to six clips can sound at once in the pool.
     */
    public static final int MAX_STREAMS = 6;
    AppSettings soundSettings;
    
    private SoundPool soundPool;
    private int correctId;
    private int wrongId;
    private int goodId;
    private int lessonFailedId;
    private int lessonPassedId;
    private int fireworksId;
    private Context context;

    /**
     * Codes accepted by playSound; fireworks has no code and is only reachable through
     * playFireworks.
     */
    public static final int SOUND_CORRECT = 0;
    public static final int SOUND_WRONG = 1;
    public static final int SOUND_PASSED = 2;
    public static final int SOUND_FAILED = 3;
    public static final int SOUND_GOOD = 4;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        loadSounds();
        soundSettings = AppSettings.getInstance(context);
    }

    private void loadSounds() {
        // Media usage with sonification content type, so the clips play on the media stream as
        // short interface sounds.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .build();

        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
                                            .setAudioAttributes(audioAttributes)
                                            .build();
        // SoundPool.load is asynchronous and returns a sample id straight away; a play call made
        // before its clip finishes loading produces no sound.
        correctId = soundPool.load(context, CORRECT_RES, 1);
        wrongId = soundPool.load(context, WRONG_RES, 1);
        goodId = soundPool.load(context, GOOD_RES, 1);
        lessonPassedId = soundPool.load(context, LESSON_PASSED_RES, 1);
        lessonFailedId = soundPool.load(context, LESSON_FAILED_RES, 1);
        fireworksId = soundPool.load(context, FIREWORKS_RES, 1);
    }

    public void playCorrect() {
        if (soundPool == null) {
            return;
        }

        // The user setting is read on every call, so switching it off takes effect on the next
        // sound without rebuilding the pool.
        if (!soundSettings.getSoundSetting()) {
            return;
        }

        // Left and right volume 1, priority 0, no looping, normal playback rate.
        soundPool.play(correctId, 1, 1, 0, 0, 1);
    }

    public void playFireworks() {
        if (soundPool == null) {
            return;
        }

        if (!soundSettings.getSoundSetting()) {
            return;
        }

        soundPool.play(fireworksId, 1, 1, 0, 0, 1);
    }

    public void playGood() {
        if (soundPool == null) {
            return;
        }

        if (!soundSettings.getSoundSetting()) {
            return;
        }

        soundPool.play(goodId, 1, 1, 0, 0, 1);
    }

    public void playLessonFailed() {
        if (soundPool == null) {
            return;
        }

        if (!soundSettings.getSoundSetting()) {
            return;
        }

        soundPool.play(lessonFailedId, 1, 1, 0, 0, 1);
    }

    public void playLessonPassed() {
        if (soundPool == null) {
            return;
        }

        if (!soundSettings.getSoundSetting()) {
            return;
        }

        soundPool.play(lessonPassedId, 1, 1, 0, 0, 1);
    }

    /**
     * Unknown codes fall through the switch and play nothing; the pool and setting checks are
     * repeated inside each target method.
     */
    public void playSound(int soundType) {
        if (soundPool == null) {
            return;
        }

        switch (soundType) {
            case SOUND_CORRECT:
                playCorrect();
                break;
            case SOUND_PASSED:
                playLessonPassed();
                break;
            case SOUND_FAILED:
                playLessonFailed();
                break;
            case SOUND_GOOD:
                playGood();
                break;
            case SOUND_WRONG:
                playWrong();
        }
    }

    public void playWrong() {
        if (soundPool == null) {
            return;
        }

        if (!soundSettings.getSoundSetting()) {
            return;
        }

        soundPool.play(wrongId, 1, 1, 0, 0, 1);
    }

    /**
     * Nulling the pool makes release idempotent and turns later play calls into no-ops.
     */
    public void release() {
        if(soundPool != null){
            soundPool.release();
            soundPool = null;
        }
    }
}
