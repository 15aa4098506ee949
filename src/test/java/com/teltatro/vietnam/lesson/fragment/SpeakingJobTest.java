package com.teltatro.vietnam.lesson.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.audio.VoiceRecorder;
import app.util.MediaPathUtil;

/**
 * Job 19: in the first lesson's speaking question the sentence's audio plays, the learner's
 * recording is scored and the result is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingJobTest {
    /** The answers a learner taps in the first lesson's questions before the speaking one. */
    private static final String[][] LESSON_101_ANSWERS = {{"xin chào"}, {"tạm biệt"}, {"Cảm ơn."}, {"Thank you", "goodbye"}};

    static final List<ShadowMediaPlayer> players = new ArrayList<>();
    /** The sources the media players were given, in order. */
    static final List<DataSource> played = new ArrayList<>();

    /** The loudness (0 to 1) of the voice the microphone hears. */
    static volatile double voice = 0.3;

    /**
     * What a phone gives beside the app: a microphone hearing the voice (in real time, 16 kHz), a
     * granted microphone permission, mounted storage and a media decoder that knows the audio
     * files.
     */
    public static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(800, 0);
        });
        long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (short) (voice * 32767 * Math.sin(2 * Math.PI * 220 * sample[0]++ / 16000.0));
                }
                try {
                    Thread.sleep(size * 1000L / VoiceRecorder.SAMPLE_RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Answers the first lesson's questions up to its speaking question. */
    public static void answerUpToSpeaking(Activity lesson) throws Exception {
        for (String[] answer : LESSON_101_ANSWERS) {
            for (String text : answer) {
                assertTrue(text, AppHarness.clickText(lesson, text));
            }
            Thread.sleep(550);
            AppHarness.click(lesson, R.id.check_btn);
            Thread.sleep(550);
            AppHarness.click(lesson, R.id.continue_btn);
        }
        assertTrue(AppHarness.runUntil(() -> AppHarness.fragments(lesson).contains("Q36SpeakingFragment"), 3000));
    }

    /** Taps one of the speaking screen's round buttons (their touch area is the inner view). */
    static void tap(Activity lesson, int button) {
        lesson.findViewById(button).findViewById(R.id.main).performClick();
        AppHarness.idle();
    }

    /** Records for the given seconds of sound, then taps the wave to stop. */
    static void speak(Activity lesson, double seconds) {
        tap(lesson, R.id.mic_btn);
        File recording = new File(new VoiceRecorder().getScoreFilePath());
        assertTrue(AppHarness.runUntil(() -> recording.length() >= seconds * 2 * VoiceRecorder.SAMPLE_RATE, 6000));
        lesson.findViewById(R.id.wave).performClick();
        AppHarness.idle();
    }

    @Test
    public void sentencePlaysAndTheRecordingIsScored() throws Exception {
        voice = 0.3;
        device();
        Activity list = app.lesson.manager.LessonDownloadJobTest.greetingsList();
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        answerUpToSpeaking(lesson);

        played.clear();
        tap(lesson, R.id.speaker_btn);
        DataSource sentence = DataSource.toDataSource(MediaPathUtil.getAudioFilePath("s101.mp3"));
        assertEquals(sentence, played.get(played.size() - 1));
        assertTrue(players.stream().anyMatch(p -> sentence.equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED));

        speak(lesson, 2);
        assertTrue(AppHarness.texts(lesson).contains(lesson.getString(R.string.check_result_perfect)));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.continue_btn).getVisibility());
    }
}
