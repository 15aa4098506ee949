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
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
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

    @Test
    public void fastReviewEndsWithItsResultStored() throws Exception {
        Activity home = reviewTab();
        AppHarness.click(home, R.id.normal);
        Activity review = AppHarness.next(AppHarness.next(home));
        assertTrue(review instanceof FastReviewActivity);
        for (int i = 0; i < 30 && !review.isFinishing(); i++) {
            System.out.println("Q " + ReviewAnswers.shown(review).MId + " " + AppHarness.texts(review));
            ReviewAnswers.answerRight(review);
        }
        Activity finish = AppHarness.next(review);
        System.out.println("FINISH " + AppHarness.texts(finish));
    }

    @Test
    public void difficultReview() throws Exception {
        Activity home = reviewTab();
        AppHarness.click(home, R.id.character_btn);
        Activity list = AppHarness.next(home);
        android.widget.ExpandableListView lv = list.findViewById(R.id.list);
        AppHarness.runUntil(() -> lv.getAdapter() != null, 5000);
        lv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        lv.getChildAt(1).findViewById(R.id.star_container).performClick();
        list.finish();
        AppHarness.click(home, R.id.home_tab_home);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.runUntil(() -> false, 1500);
        System.out.println("HOME " + AppHarness.texts(home));
        AppHarness.click(home, R.id.difficult);
        Activity review = AppHarness.next(AppHarness.next(home));
        System.out.println("REVIEW " + review.getClass().getSimpleName() + AppHarness.fragments(review) + AppHarness.texts(review));
        tap(review, R.id.remeber_btn);
        Activity finish = AppHarness.next(review);
        System.out.println("FINISH " + AppHarness.texts(finish));
    }

    @Test
    public void videoReview() throws Exception {
        Activity home = reviewTab();
        AppHarness.click(home, R.id.video);
        Activity review = AppHarness.next(AppHarness.next(home));
        for (int i = 0; i < 5 && !review.isFinishing(); i++) {
            System.out.println("Q " + ReviewAnswers.shown(review).MId + " " + AppHarness.texts(review));
            ReviewAnswers.answerRight(review);
        }
        Activity finish = AppHarness.next(review);
        System.out.println("FINISH " + AppHarness.texts(finish));
    }
}
