package com.teltatro.vietnam.lesson.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.PowerFlowLayout;
import com.teltatro.vietnam.baseUI.widget.CharacterView;
import com.teltatro.vietnam.home.activity.LessonListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.config2.AppPreferences;
import app.content.model.Topic;
import app.database.DailyGoalRepository;
import app.database.UserDataStore;
import app.database.UserLessonProgressDao;
import app.exercise.question.CharacterQuestion;
import app.lesson.manager.TopicRepository;

/**
 * Job 7, a lesson from the lesson list through each of its question screens to the finish screen,
 * and job 8, the shortcut test that passes the topics before it; both from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installProviders();
    }

    private static Activity home() throws Exception {
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        Activity home = AppHarness.next(preLogin);
        // Topic taps closer than half a second apart are dropped (ClickGuard).
        LessonPlayer.apart();
        return home;
    }

    @Test
    public void lessonRunsToTheFinishScreenAndSavesXpAndProgress() throws Exception {
        Activity home = home();
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        assertEquals(NormalLessonActivity.class, lesson.getClass());

        // Greetings 1: two word choices, a sentence choice, word order, speaking, writing.
        int answered = 0;
        for (; !(LessonPlayer.question(lesson).Model instanceof CharacterQuestion); answered++) {
            LessonPlayer.answer(lesson, true);
            LessonPlayer.next(lesson);
        }
        // Three strokes drawn aside make the stroke flash; three more fill it in and move on.
        CharacterView pad = LessonPlayer.missStroke(lesson, 3);
        assertEquals(3, pad.getWriteFailedTimes());
        LessonPlayer.missStroke(lesson, 3);
        assertEquals(List.of(1, 0), List.of(pad.getCurrentStrokeIndex(), pad.getWriteFailedTimes()));
        assertEquals(6, answered + LessonPlayer.playToEnd(lesson));
        Activity finish = AppHarness.next(lesson);
        AppHarness.idle();
        List<String> shown = AppHarness.texts(finish);
        assertTrue(shown.toString(), shown.contains("Lesson complete!") && shown.contains("+20 XP"));

        String uid = AppPreferences.getInstance(finish).getSessionUserId();
        assertEquals(20, new DailyGoalRepository(finish).getCurrentDailyGoal().getXp());
        assertEquals(20, new UserDataStore(finish).getUserExp(uid));
        assertEquals(Integer.valueOf(1), new UserLessonProgressDao(finish).getAllLessonProgress().get("L101"));
        // The XP gained reaches the server.
        assertTrue(AppHarness.runUntil(() -> userInfo(uid).contains("\"total_xp\":20"), 5000));

        // Back on the list, lesson 1 is done and lesson 2 open.
        AppHarness.click(finish, R.id.continue_btn);
        Activity again = AppHarness.open(list.getIntent());
        List<String> rows = AppHarness.texts(again);
        assertTrue(rows.toString(), Collections.indexOfSubList(rows, List.of("Lesson 1", "Completed", "Lesson 2", "Start")) >= 0);
    }

    @Test
    public void shortcutTestPassesTheTopicsBeforeIt() throws Exception {
        Activity home = home();
        AppHarness.clickText(home, "Test out of these topics");
        Activity list = AppHarness.next(home);
        Activity test = AppHarness.next(list);
        assertEquals(ShortCutActivity.class, test.getClass());

        LessonPlayer.playToEnd(test);
        Activity finish = AppHarness.next(test);
        AppHarness.idle();
        List<String> shown = AppHarness.texts(finish);
        // Four lessons passed at once, 20 XP each.
        assertTrue(shown.toString(), shown.contains("Test passed!") && shown.contains("+80 XP"));
        Map<String, Integer> progress = new UserLessonProgressDao(finish).getAllLessonProgress();
        assertEquals(Map.of("L101", 1, "L102", 1, "L201", 1, "L202", 1), progress);
        assertEquals(80, new DailyGoalRepository(finish).getCurrentDailyGoal().getXp());
        // The topic after the shortcut opens.
        Topic numbers = TopicRepository.getTopicById("Numbers", finish);
        assertEquals(Topic.STATE_UNLOCK, numbers.topicState);
    }

    private static String userInfo(String uid) {
        try {
            return AppHarness.call("http://api.backend.example/v1/social/user_info", "user_id", uid);
        } catch (Exception e) {
            return "";
        }
    }

    /** The rows that the question screens' word areas break their words into. */
    @Test
    public void aWordWiderThanItsRowTakesOneRowOnly() {
        Context app = RuntimeEnvironment.getApplication();
        PowerFlowLayout words = new PowerFlowLayout(app, null);
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);
        margins.leftMargin = 10;
        words.addView(new View(app), margins);
        words.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        words.layout(0, 0, 300, words.getMeasuredHeight());
        assertEquals(1, words.getLineNumber());
    }
}
