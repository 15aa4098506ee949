/*
 * Checks what a guest sees on home and in a topic's lesson list after a fresh install. A tap on a
 * locked topic or a locked lesson must only show its lock toast, and no activity may start. A tap
 * on Greetings must open LessonListActivity with only lesson 1 startable. The second test calls
 * TopicRepository directly, with no screen launched, to check how topic rows are built and how
 * topics are indexed.
 */
package com.teltatro.vietnam.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.activity.LessonPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.content.model.Topic;
import app.lesson.manager.TopicRepository;

/**
 * Job 6: home shows the course's topics; a locked topic stays shut, an open one lists its
 * lessons, of which only the first is open on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicJobTest {

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
    }

    @Test
    public void homeShowsTopicsAndAnOpenTopicListsItsLessons() throws Exception {
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        Activity home = AppHarness.next(preLogin);
        List<String> shown = AppHarness.texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("Greetings", "Food and drink", "Test out of these topics")));

        // The second topic waits for the first.
        LessonPlayer.apart();
        AppHarness.clickText(home, "Food and drink");
        assertEquals(home.getString(R.string.lock_topic_tip), ShadowToast.getTextOfLatestToast());
        // A null here proves the tap started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        LessonPlayer.apart();
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        assertEquals(LessonListActivity.class, list.getClass());
        // The expected list is the title first, then each lesson's name followed by its state.
        assertEquals(List.of("Greetings", "Lesson 1", "Start", "Lesson 2", "Locked", "Grammar 3", "Locked"),
                AppHarness.texts(list));

        // A locked lesson doesn't open.
        LessonPlayer.apart();
        // Position 1 is Lesson 2, which the list above shows as Locked.
        AppHarness.clickItem(list, R.id.lesson_list, 1);
        assertEquals(list.getString(R.string.lesson_state_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Home's topic rows and a topic's place, which home hands to the topic's lesson list. */
    @Test
    public void aLastTopicThatEndsNoRowIsStillShownAndAnUnknownTopicHasNoPlace() {
        Context app = RuntimeEnvironment.getApplication();
        // Clears the line-break flag on the topic object the repository returns. The row and index
        // checks below still expect Numbers to appear.
        TopicRepository.getTopicById("Numbers", app).isNewLine = false;
        List<List<Topic>> rows = TopicRepository.getTopicRowsWithShortcuts(app);
        assertEquals("Numbers", rows.get(rows.size() - 1).get(0).id);
        // Numbers sits at index 2, and an id that is not in the course gives -1.
        assertEquals(2, TopicRepository.getTopicIndex("Numbers", app));
        assertEquals(-1, TopicRepository.getTopicIndex("Travel", app));
    }
}
