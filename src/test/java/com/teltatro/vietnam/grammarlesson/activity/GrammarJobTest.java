/*
 * Drives a fresh guest install from the launcher through home, the Greetings lesson list, the
 * grammar lesson's unit list, the unit video and the unit quiz. Lesson L101 is marked done up
 * front so that the grammar row is open. The video's end is faked through a shadow media player,
 * and the test checks the progress it saves. The quiz is then answered by LessonPlayer until its
 * finish screen shows 5 XP. Each AppHarness.next call takes the screen opened by the click just
 * before it, so the steps must run in this order.
 */
package com.teltatro.vietnam.grammarlesson.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Pair;
import android.widget.VideoView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.home.activity.LessonListActivity;
import com.teltatro.vietnam.lesson.activity.LessonPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;

import app.database.DailyGoalRepository;
import app.database.VideoProgressDao;
import app.lesson.manager.ProgressUpdater;

/**
 * Job 9: a grammar lesson from the topic's lesson list: its units, a unit's video watched to the
 * end, and the unit's quiz to the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarJobTest {

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installProviders();
    }

    @Test
    public void grammarLessonPlaysTheUnitVideoAndRunsItsQuiz() throws Exception {
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        Activity home = AppHarness.next(preLogin);
        // The grammar lesson opens once the first lesson of its units is done (LessonJobsTest plays one).
        ProgressUpdater.markLessonDone("L101", home, true);
        // Sleeps past the half-second tap guard so the topic tap below is not dropped.
        LessonPlayer.apart();
        AppHarness.clickText(home, "Greetings");
        Activity lessons = AppHarness.next(home);
        List<String> rows = AppHarness.texts(lessons);
        // indexOfSubList requires these six texts to appear next to each other in this order, not
        // just somewhere on the screen.
        assertTrue(rows.toString(), Collections.indexOfSubList(rows,
                List.of("Lesson 1", "Completed", "Lesson 2", "Start", "Grammar 3", "Start")) >= 0);

        // Position 2 is the third row, the grammar lesson.
        AppHarness.clickItem(lessons, R.id.lesson_list, 2);
        Activity units = AppHarness.next(lessons);
        assertEquals(LessonListActivity.class, units.getClass());
        assertEquals(List.of("Grammar: là", "A là B: saying what or who something is", "Quiz"), AppHarness.texts(units));

        // The unit's video, played to its end as the player would report it.
        AppHarness.clickItem(units, R.id.lesson_list, 0);
        Activity video = AppHarness.next(units);
        assertEquals(GrammarLessonVideoActivity.class, video.getClass());
        VideoView view = video.findViewById(R.id.video_view);
        // The activity may have given the view either a path or a URI, so whichever one is set is
        // used.
        String source = shadowOf(view).getVideoPath() != null ? shadowOf(view).getVideoPath() : shadowOf(view).getVideoURIString();
        assertTrue(source, source.endsWith("g101.mp4"));
        MediaPlayer player = new MediaPlayer();
        // Registers a 30000 ms length for this source so that prepare succeeds on the shadow
        // player and reports that duration. Completion then stores the pair (30000, 30000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(30000, 0));
        player.setDataSource(source);
        player.prepare();
        // Robolectric plays no video, so the completion listener the activity installed is called
        // by hand.
        shadowOf(view).getOnCompletionListener().onCompletion(player);
        assertEquals(Pair.create(30000, 30000), new VideoProgressDao(video).getVideoProgress("g101.mp4"));
        video.finish();

        LessonPlayer.apart();
        AppHarness.clickText(units, "Quiz");
        Activity quiz = AppHarness.next(units);
        assertEquals(GrammarLessonActivity.class, quiz.getClass());
        // The quiz screen finishes after two answered questions.
        assertEquals(2, LessonPlayer.playToEnd(quiz));
        Activity finish = AppHarness.next(quiz);
        // Lets the finish screen's pending main-thread work run before its texts are read.
        AppHarness.idle();
        List<String> shown = AppHarness.texts(finish);
        assertTrue(shown.toString(), shown.contains("Test passed!") && shown.contains("+5 XP"));
        assertEquals(5, new DailyGoalRepository(finish).getCurrentDailyGoal().getXp());
    }
}
