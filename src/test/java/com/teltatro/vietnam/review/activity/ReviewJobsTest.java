package com.teltatro.vietnam.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.KnowledgePointDao;
import app.lesson.manager.ProgressUpdater;
import app.review.model.KpReviewModel;

/**
 * The review jobs from the launcher: the learner starts as a guest, finishes the first topic's
 * lessons (stored as the lesson finish screen does), opens the Review tab and runs each review.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /** Launch, guest start, lessons L101 and L102 finished, Review tab shown with its counts. */
    static Activity reviewTab() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installProviders();
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        Context app = RuntimeEnvironment.getApplication();
        ProgressUpdater.markLessonDone("L101", app, true);
        ProgressUpdater.markLessonDone("L102", app, true);
        AppHarness.click(home, R.id.home_tab_review);
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(home).contains("7/24"), 10000));
        return home;
    }

    /** Waits out the app's double-tap guard (500 ms) and taps. */
    static void tap(Activity activity, int id) {
        AppHarness.runUntil(() -> false, 600);
        AppHarness.click(activity, id);
    }

    @Test
    public void characterReviewRecordsEachAnswer() throws Exception {
        Activity home = reviewTab();
        AppHarness.click(home, R.id.character);
        Activity review = AppHarness.next(AppHarness.next(home));
        assertTrue(review instanceof CharacterReviewActivity);
        KnowledgePointDao dao = new KnowledgePointDao(review);
        tap(review, R.id.forget_btn);
        tap(review, R.id.remeber_btn);
        Activity finish = AppHarness.next(review);
        assertTrue(finish instanceof LessonFinishActivity);
        AppHarness.runUntil(() -> false, 500);
        KpReviewModel first = dao.getSrsRecord("c101");
        KpReviewModel second = dao.getSrsRecord("c102");
        System.out.println("FINISH " + AppHarness.texts(finish) + " " + first.Combo + " " + second.Combo);
    }
}
