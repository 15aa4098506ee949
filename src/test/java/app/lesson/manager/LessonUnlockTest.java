package app.lesson.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.teltatro.vietnam.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.content.model.LessonMeta;
import app.content.model.Topic;
import app.database.UserLessonProgressDao;

/**
 * Lesson progress and unlocking over the bundled course (Greetings: L101, L102, test G101 over
 * both; Food: L201, L202; Numbers: L301, L302): a lesson opens when the one before it, possibly in
 * the topic before, is done.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonUnlockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
    }

    /** "topic:state" and "lesson=state" in course order. */
    private String states() {
        StringBuilder out = new StringBuilder();
        for (Topic topic : TopicRepository.getTopics(context)) {
            out.append(topic.id).append(':').append(topic.topicState);
            for (LessonMeta lesson : topic.lessons) {
                out.append(' ').append(lesson.id).append('=').append(lesson.lessonState);
            }
            out.append("; ");
        }
        return out.toString().trim();
    }

    @Test
    public void lessonsOpenOneAfterAnotherAcrossTopics() {
        TopicRepository.reload(context);
        assertEquals("Greetings:1 L101=1 L102=0 G101=0; Food:0 L201=0 L202=0; Numbers:0 L301=0 L302=0;", states());

        ProgressUpdater.markLessonDone("L101", context, false);
        // The test over L101 and L102 opens with its first unit done.
        assertEquals("Greetings:1 L101=2 L102=1 G101=1; Food:0 L201=0 L202=0; Numbers:0 L301=0 L302=0;", states());

        ProgressUpdater.markLessonDone("L102", context, false);
        assertEquals("Greetings:2 L101=2 L102=2 G101=1; Food:1 L201=1 L202=0; Numbers:0 L301=0 L302=0;", states());
    }

    @Test
    public void progressKeepsTheHigherValueAndTheTestCompletesWhenAllItsUnitsAreMastered() {
        Map<String, Integer> synced = new LinkedHashMap<>();
        synced.put("L101", 2);
        synced.put("L102", 2);
        ProgressUpdater.mergeLessonProgress(synced, context, false);
        ProgressUpdater.markLessonDone("L101", context, false);
        UserLessonProgressDao progress = new UserLessonProgressDao(context);
        assertEquals(2, progress.getProgress("L101"));
        assertEquals(-1, progress.getProgress("L201"));
        assertEquals("Greetings:2 L101=2 L102=2 G101=2; Food:1 L201=1 L202=0; Numbers:0 L301=0 L302=0;", states());
    }
}
