package com.teltatro.vietnam.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.lesson.activity.BaseLessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.content.model.Topic;
import app.database.KnowledgePointDao;
import app.exercise.question2.ReviewRecordTask;
import app.kp.resource.ReviewScheduler;
import app.lesson.manager.TopicRepository;
import app.model.TextFlag;
import app.review.model.KpReviewModel;
import app.study.queue.QuestionPicker;

/**
 * The rules the reviews rest on: the spaced-repetition schedule, the difficult list kept from the
 * answers, and which learned points a review picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRulesTest {

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static KpReviewModel scheduled(String kp, int round, long interval, long secondsAgo) {
        KpReviewModel record = KpReviewModel.getDefaultModel(kp);
        record.Round = round;
        record.Interval = interval;
        record.LastTs = now() - secondsAgo;
        return record;
    }

    @Test
    public void scheduleMovesOnWhenRememberedAndRestartsWhenForgotten() throws Exception {
        // A point never reviewed starts at round 1 and comes back in a day.
        KpReviewModel fresh = KpReviewModel.getDefaultModel("w101");
        ReviewScheduler.recordAnswer(fresh, true);
        ReviewScheduler.updateAfterReview(fresh, ReviewScheduler.getComboScore(fresh));
        assertEquals(1, fresh.Round);
        assertEquals(86400, fresh.Interval);
        assertFalse(ReviewScheduler.isDue(fresh));

        // A due point remembered well: 4 days at round 2, then the interval times the ease.
        KpReviewModel due = scheduled("w102", 1, 86400, 86400);
        assertTrue(ReviewScheduler.isDue(due));
        ReviewScheduler.updateAfterReview(due, 5);
        assertEquals(2, due.Round);
        assertEquals(345600, due.Interval);
        assertEquals(2.6f, due.Ef, 0.001f);
        due.LastTs -= due.Interval;
        ReviewScheduler.updateAfterReview(due, 5);
        assertEquals(3, due.Round);
        assertEquals(345600 * 2.6, due.Interval, 2);

        // Remembered before it is due: round and interval stay, the clock restarts.
        long interval = due.Interval;
        ReviewScheduler.updateAfterReview(due, 5);
        assertEquals(3, due.Round);
        assertEquals(interval, due.Interval);
        assertEquals(now(), due.LastTs, 1);

        // Forgotten: the streak turns negative, the point restarts at a day, its ease never below 1.3.
        ReviewScheduler.recordAnswer(due, true);
        ReviewScheduler.recordAnswer(due, false);
        assertEquals(-1, due.Combo);
        for (int i = 0; i < 5; i++) {
            ReviewScheduler.recordAnswer(due, false);
            ReviewScheduler.updateAfterReview(due, ReviewScheduler.getComboScore(due));
        }
        assertEquals(-6, due.Combo);
        assertEquals(6, due.Error);
        assertEquals(1, due.Round);
        assertEquals(86400, due.Interval);
        assertEquals(1.3f, due.Ef, 0.001f);

        // Points of a lesson finished long ago are scheduled further on than those just learned.
        KpReviewModel old = ReviewScheduler.createRecord("w101", 0, 5);
        KpReviewModel recent = ReviewScheduler.createRecord("w301", 4, 5);
        assertEquals(3, old.Round);
        assertEquals(864000, old.Interval);
        assertEquals(1, recent.Round);
        assertEquals(86400, recent.Interval);
        assertFalse(ReviewScheduler.isDue(recent));
    }

    private static void answer(BaseLessonActivity review, String kp, boolean right) {
        ArrayList<TextFlag> flags = new ArrayList<>();
        flags.add(new TextFlag(kp, right));
        new ReviewRecordTask(review, flags).run();
    }

    @Test
    public void difficultListFollowsTheAnswers() throws Exception {
        AppHarness.freshInstall();
        Context app = RuntimeEnvironment.getApplication();
        KnowledgePointDao dao = new KnowledgePointDao(app);
        BaseLessonActivity review = Robolectric.buildActivity(FastReviewActivity.class).get();
        dao.saveSrsRecord(ReviewScheduler.createRecord("w101", 0, 1));

        // Three misses in a row mark the point difficult.
        answer(review, "w101", false);
        answer(review, "w101", false);
        assertFalse(dao.isDifficultKp("w101"));
        answer(review, "w101", false);
        assertTrue(dao.isDifficultKp("w101"));
        assertTrue(dao.getAllDifficultKpsWithIsAuto().get("w101"));

        // It leaves the list only after four right answers in a row.
        for (int i = 0; i < 3; i++) {
            answer(review, "w101", true);
        }
        assertTrue(dao.isDifficultKp("w101"));
        answer(review, "w101", true);
        assertFalse(dao.isDifficultKp("w101"));
        assertEquals(4, dao.getSrsRecord("w101").Correct);

        // A point with no review record is left alone.
        for (int i = 0; i < 3; i++) {
            answer(review, "w102", false);
        }
        assertFalse(dao.isDifficultKp("w102"));
        assertEquals(null, dao.getSrsRecord("w102"));

        // A synced empty list keeps the local one; a synced list replaces it.
        dao.addDifficultKp("c101", false);
        dao.resetDifficultKps(new HashMap<>());
        assertEquals(List.of("c101"), dao.getAllDifficultKps());
        HashMap<String, Boolean> remote = new HashMap<>();
        remote.put("g101", true);
        dao.resetDifficultKps(remote);
        assertEquals(List.of("g101"), dao.getAllDifficultKps());
    }

    @Test
    public void reviewPicksDuePointsFirstUpToTen() throws Exception {
        AppHarness.freshInstall();
        Context app = RuntimeEnvironment.getApplication();
        KnowledgePointDao dao = new KnowledgePointDao(app);
        QuestionPicker picker = new QuestionPicker(app);
        LinkedHashMap<Topic, List<String>> learned = new LinkedHashMap<>();
        learned.put(TopicRepository.getTopicById("Greetings", app), List.of("L101", "L102"));
        learned.put(TopicRepository.getTopicById("Food", app), List.of("L201", "L202"));

        // Nothing reviewed yet: ten points of the learned words and grammar, none of the characters.
        List<String> first = picker.selectSecondBatch(learned);
        assertEquals(10, first.size());
        assertTrue(first.stream().noneMatch(kp -> kp.startsWith("c")));

        // Due points come first: only they are picked while any is due.
        dao.saveSrsRecord(scheduled("w104", 1, 86400, 2 * 86400));
        dao.saveSrsRecord(scheduled("g201", 2, 345600, 400000));
        dao.saveSrsRecord(scheduled("w101", 1, 86400, 600));
        assertEquals(Set.of("w104", "g201"), new HashSet<>(picker.selectSecondBatch(learned)));
        assertEquals(List.of("w104"), picker.filterPlayable(List.of("w104", "w101", "w105")));

        // None due: the most overdue-so-far come first.
        dao.replaceAllSrsRecords(List.of(scheduled("w205", 1, 86400, 80000), scheduled("w102", 1, 86400, 40000),
                scheduled("w201", 1, 86400, 100)));
        List<String> ranked = picker.selectSecondBatch(learned);
        assertEquals(List.of("w205", "w102", "w201"), ranked.subList(0, 3));
        assertEquals(10, ranked.size());
    }
}
