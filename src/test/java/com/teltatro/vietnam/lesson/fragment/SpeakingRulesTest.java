/*
 * Drives a lesson from the greetings list to its speaking question and checks two rules there. A
 * local sentence file cut to 10 bytes is replaced by a full copy before the speaker plays it. A
 * spoken answer at voice 0 shows the result label without success text or continue, while one at
 * 0.3 shows the perfect text and continue. The static voice and played in SpeakingJobTest are
 * shared with that class and must be set before the lesson is opened.
 */
package com.teltatro.vietnam.lesson.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import app.lesson.manager.LessonDownloadJobTest;
import app.util.MediaPathUtil;

/**
 * The rules the speaking question rests on: a sentence file cut short is fetched again before it
 * plays, and only a voiced recording passes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingRulesTest {

    @Test
    public void cutShortAudioIsFetchedAgainAndOnlyAVoicedRecordingPasses() throws Exception {
        // Set before the device and lesson are prepared, so the first spoken attempt is made at
        // level 0.
        SpeakingJobTest.voice = 0;
        SpeakingJobTest.device();
        Activity list = LessonDownloadJobTest.greetingsList();
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        SpeakingJobTest.answerUpToSpeaking(lesson);

        File sentence = new File(MediaPathUtil.getAudioFilePath("s101.mp3"));
        // Ten zero bytes leave the file far shorter than the copy under CONTENT, which the speaker
        // tap has to notice.
        try (FileOutputStream cut = new FileOutputStream(sentence)) {
            cut.write(new byte[10]);
        }
        // Cleared so the wait below can only match a play started by this tap, not one from
        // reaching the question.
        SpeakingJobTest.played.clear();
        SpeakingJobTest.tap(lesson, R.id.speaker_btn);
        assertTrue(AppHarness.runUntil(() -> SpeakingJobTest.played.contains(DataSource.toDataSource(sentence.getPath())), 5000));
        // Equal lengths show the file was fetched again in full rather than played as it was left.
        assertEquals(new File(LessonDownloadJobTest.CONTENT, "audio/s101.mp3").length(), sentence.length());

        SpeakingJobTest.speak(lesson, 2);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.resutl_label).getVisibility());
        assertFalse(AppHarness.texts(lesson).contains(lesson.getString(R.string.check_result_perfect)));
        assertFalse(AppHarness.texts(lesson).contains(lesson.getString(R.string.check_result_correct)));
        assertFalse(lesson.findViewById(R.id.continue_btn).isShown());

        // The same answer at the raised level must now be accepted and let the learner continue.
        SpeakingJobTest.voice = 0.3;
        Thread.sleep(550);
        SpeakingJobTest.speak(lesson, 2);
        assertTrue(AppHarness.texts(lesson).contains(lesson.getString(R.string.check_result_perfect)));
        assertTrue(lesson.findViewById(R.id.continue_btn).isShown());
    }
}
