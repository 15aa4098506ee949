/*
 * Robolectric tests that drive the app's review screens from launch, using AppHarness for clicks,
 * screen changes and polling. Every test first calls reviewTab to get the home screen on its
 * Review tab with lessons recorded as finished. The test then opens a review, a list or a detail,
 * and answers through ReviewAnswers until the review finishes. It checks the finish screen's
 * texts, the day's XP from DailyGoalRepository and the stored spaced-repetition records from
 * KnowledgePointDao. Records are written after the finish screen appears, so they are polled with
 * runUntil rather than read once.
 */
package com.teltatro.vietnam.review.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.lesson.activity.LessonFinishActivity;
import com.teltatro.vietnam.lesson.activity.LessonPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.database.DailyGoalRepository;
import app.database.KnowledgePointDao;
import app.exercise.question.CharacterQuestion;
import app.lesson.manager.ProgressUpdater;
import app.review.model.KpReviewModel;

/**
 * The review jobs from the launcher: the learner starts as a guest, has finished lessons (stored
 * as the lesson's own finish does), opens the Review tab and runs each review to its finish
 * screen, or opens the word, character and grammar lists and their details.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /** Launch, guest start, the given lessons finished, then the Review tab with its counts shown. */
    static Activity reviewTab(String wordCount, String... lessons) throws Exception {
        AppHarness.freshInstall();
        // A new process: no screen of an earlier test is left listening on the event bus (their
        // loading screens would answer this test's loader events).
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is a private static field, so it has to be made accessible and is set
        // with a null target object.
        bus.setAccessible(true);
        // With the field null, EventBus.getDefault() builds a new bus on its next call, so
        // subscribers registered by an earlier test are dropped.
        bus.set(null, null);
        AppHarness.installProviders();
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        // The screen the start button opens is the home screen. Every later step of the test
        // (tabs, lists, reviews) is clicked from it.
        Activity home = AppHarness.next(screen);
        Context app = RuntimeEnvironment.getApplication();
        for (String lesson : lessons) {
            // Lessons are recorded after home exists and before the Review tab opens. The count
            // awaited below depends on them: "3/24" after L101, and "7/24" after L101 and L102.
            ProgressUpdater.markLessonDone(lesson, app, true);
        }
        AppHarness.click(home, R.id.home_tab_review);
        // The poll gives up after 10000 and the assertion fails if the expected count text never
        // appears on the home screen.
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(home).contains(wordCount), 10000));
        return home;
    }

    /** Waits out the app's double-tap guard (500 ms) and taps a view the learner can see. */
    static void tap(Activity activity, int id) {
        // The predicate is never true, so this simply waits the full 600, which is longer than the
        // 500 ms double-tap guard.
        AppHarness.runUntil(() -> false, 600);
        // isShown also needs every ancestor to be visible. The failure message names the view's
        // resource entry rather than its number.
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        AppHarness.click(activity, id);
    }

    /** The row of a resource list that shows the text (the list laid out on the screen). */
    static View row(Activity list, String text) {
        ExpandableListView rows = list.findViewById(R.id.list);
        // The list's adapter is set later than the screen, so this waits for it before laying the
        // list out.
        assertTrue(AppHarness.runUntil(() -> rows.getAdapter() != null, 10000));
        // The list is measured and laid out at a fixed 480x1600 so that its rows exist as
        // children. Only rows that fit in those 1600 px can be found; a row further down ends in
        // the AssertionError below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView txt = rows.getChildAt(i).findViewById(R.id.kp_txt);
            // A row without kp_txt is matched by its kp_title instead. Rows with neither are
            // skipped.
            txt = txt != null ? txt : rows.getChildAt(i).findViewById(R.id.kp_title);
            if (txt != null && text.equals(txt.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // The error lists every text on the list screen so a missing row can be diagnosed.
        throw new AssertionError("no row " + text + " in " + AppHarness.texts(list));
    }

    /** Stars a row of the list the button opens, then shows the Review tab again; the starred points' store. */
    static KnowledgePointDao star(Activity home, int listButton, String text) {
        AppHarness.click(home, listButton);
        Activity list = AppHarness.next(home);
        // The star is clicked on the row's star_container, not on the row itself, which would open
        // the detail screen instead.
        row(list, text).findViewById(R.id.star_container).performClick();
        list.finish();
        // Switching to Home and back to Review, then waiting 1000, lets the Review tab show the
        // new star before the caller starts a review.
        AppHarness.click(home, R.id.home_tab_home);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.runUntil(() -> false, 1000);
        // The finished list activity still serves as the Context for the store.
        return new KnowledgePointDao(list);
    }

    /** Opens a review from the Review tab: its loading screen, then the review itself. */
    static Activity startReview(Activity home, int icon) {
        AppHarness.click(home, icon);
        Activity loading = AppHarness.next(home);
        // Every review goes through ReviewLoadingActivity first; the activity it starts is the
        // review returned here.
        assertTrue(loading instanceof ReviewLoadingActivity);
        return AppHarness.next(loading);
    }

    static KpReviewModel record(String kp) {
        try {
            // getSrsRecord declares JSONException, so it is wrapped here to let the runUntil
            // lambdas call record without a checked exception.
            return new KnowledgePointDao(RuntimeEnvironment.getApplication()).getSrsRecord(kp);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static int todayXp() {
        // Counts XP from the current day's goal. A fresh install is expected to start from 0, so
        // the tests compare it directly with the "+N XP" on the finish screen.
        return new DailyGoalRepository(RuntimeEnvironment.getApplication()).getCurrentDailyGoal().getXp();
    }

    @Test
    public void fastReviewAnswersEveryPointAndStoresTheResult() throws Exception {
        Activity home = reviewTab("3/24", "L101");
        Activity review = startReview(home, R.id.normal);
        assertTrue(review instanceof FastReviewActivity);
        // The review's points come from the bundle extra "review_bundel", whose list is
        // "review_kps". The order is not fixed, so the list is sorted before comparing.
        List<String> kps = review.getIntent().getBundleExtra("review_bundel").getStringArrayList("review_kps");
        assertEquals(List.of("w101", "w102", "w103"), kps.stream().sorted().toList());
        List<Integer> shown = new java.util.ArrayList<>();
        // Answering is capped at 10 questions, so a review that never finishes ends the loop and
        // the failure message lists the MIds that were shown.
        for (int i = 0; i < 10 && !review.isFinishing(); i++) {
            shown.add(ReviewAnswers.shown(review).MId);
            ReviewAnswers.answerRight(review);
        }
        assertTrue("answered " + shown, review.isFinishing());
        Activity finish = AppHarness.next(review);
        assertTrue(finish instanceof LessonFinishActivity);
        assertTrue(AppHarness.texts(finish).contains("You reviewed 3 items."));
        assertTrue(AppHarness.texts(finish).contains("+3 XP"));
        // One XP per reviewed item here: 3 items give 3 XP, matching "+3 XP".
        assertEquals(3, todayXp());
        for (String kp : kps) {
            // A right first answer should leave Correct 1, Combo 1 and Error 0 for each of the
            // three points.
            assertTrue(AppHarness.runUntil(() -> record(kp).Correct == 1, 5000));
            assertEquals(1, record(kp).Combo);
            assertEquals(0, record(kp).Error);
        }
    }

    @Test
    public void difficultReviewOfAStarredCharacter() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        KnowledgePointDao dao = star(home, R.id.character_btn, "ơ");
        // Starring the character "ơ" makes c101 the only difficult point.
        assertEquals(List.of("c101"), dao.getAllDifficultKps());

        Activity review = startReview(home, R.id.difficult);
        assertTrue(review instanceof DifficultReviewActivity);
        assertEquals("c101", ((CharacterQuestion) ReviewAnswers.shown(review).Model).Char.Id);
        // remeber_btn is the view's id as spelled in the layout; tapping it answers the single
        // question and ends the review.
        tap(review, R.id.remeber_btn);
        Activity finish = AppHarness.next(review);
        assertTrue(AppHarness.texts(finish).contains("You reviewed 1 items."));
        // One item in the difficult review gives 2 XP, unlike the fast review's 1 per item.
        assertEquals(2, todayXp());
        assertTrue(AppHarness.runUntil(() -> record("c101").Combo == 1, 5000));
        // Remembered once is not enough to leave the difficult list.
        assertTrue(dao.isDifficultKp("c101"));
    }

    @Test
    public void difficultReviewOfAStarredWordTypesItOnTheKeyboard() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        star(home, R.id.word_btn, "bạn");
        Activity review = startReview(home, R.id.difficult);
        List<Integer> shown = new java.util.ArrayList<>();
        for (int i = 0; i < 10 && !review.isFinishing(); i++) {
            shown.add(ReviewAnswers.shown(review).MId);
            ReviewAnswers.answerRight(review);
        }
        // The loop has to have shown question 108 and reached the finish screen; otherwise the
        // message lists what was shown.
        assertTrue("answered " + shown, shown.contains(108) && review.isFinishing());
        assertTrue(AppHarness.next(review) instanceof LessonFinishActivity);
    }

    @Test
    public void characterReviewRecordsForgotAndRemembered() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        Activity review = startReview(home, R.id.character);
        assertTrue(review instanceof CharacterReviewActivity);
        // The two characters come in either order, so the ids are read from the screen and sorted
        // before they are compared.
        String forgotten = ((CharacterQuestion) ReviewAnswers.shown(review).Model).Char.Id;
        tap(review, R.id.forget_btn);
        String remembered = ((CharacterQuestion) ReviewAnswers.shown(review).Model).Char.Id;
        tap(review, R.id.remeber_btn);
        Activity finish = AppHarness.next(review);
        assertTrue(finish instanceof LessonFinishActivity);
        assertTrue(AppHarness.texts(finish).contains("You reviewed 2 items."));
        assertEquals(List.of("c101", "c102"), List.of(forgotten, remembered).stream().sorted().toList());
        assertTrue(AppHarness.runUntil(() -> record(remembered).Combo == 1, 5000));
        // A forgotten point's Combo turns to -1 and its Error to 1, while the remembered one
        // reaches Combo 1.
        assertTrue(AppHarness.runUntil(() -> record(forgotten).Combo == -1, 5000));
        assertEquals(1, record(forgotten).Error);
    }

    @Test
    public void videoReviewTrialQuestionIsAnsweredAndStored() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        Activity review = startReview(home, R.id.video);
        assertTrue(review instanceof VideoReviewActivity);
        // Billing answers unpaid: the free trial is one video question.
        assertFalse(review.getIntent().getBooleanExtra("premium_user", true));
        assertEquals(107, ReviewAnswers.shown(review).MId);
        ReviewAnswers.answerRight(review);
        Activity finish = AppHarness.next(review);
        assertTrue(AppHarness.texts(finish).contains("You reviewed 1 items."));
        assertTrue(AppHarness.runUntil(() -> record("w104").Correct == 1, 5000));
    }

    @Test
    public void writingACharacterFromItsDetail() throws Exception {
        Activity home = reviewTab("3/24", "L101");
        AppHarness.click(home, R.id.character_btn);
        Activity list = AppHarness.next(home);
        row(list, "ơ").performClick();
        Activity detail = AppHarness.next(list);
        tap(detail, R.id.btn_write);
        // The learner turns the phone: the writing screen is built again and keeps its character.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CharacterWritingActivity.class.getName(), start.getComponent().getClassName());
        // recreate() tears the activity down and builds it again, the way a rotation does; the
        // test then checks that it did not finish itself.
        Activity writing = Robolectric.buildActivity(CharacterWritingActivity.class, start).setup().recreate().get();
        AppHarness.idle();
        assertFalse(writing.isFinishing());
        // Continue stays unclickable until a character has been written.
        assertFalse(writing.findViewById(R.id.continue_btn).isClickable());
        ReviewAnswers.write(writing);
        assertTrue(writing.findViewById(R.id.continue_btn).isClickable());
        tap(writing, R.id.continue_btn);
        assertTrue(writing.isFinishing());
    }

    @Test
    public void resourceListsShowLearnedItemsAndTheirDetails() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        // Both count texts have to be on the Review tab after L101 and L102.
        assertTrue(AppHarness.texts(home).containsAll(List.of("2/5", "1/3")));

        AppHarness.click(home, R.id.word_btn);
        Activity words = AppHarness.next(home);
        // Only the presence of "tạm biệt" is checked; row throws if it is missing.
        row(words, "tạm biệt");
        row(words, "xin chào").performClick();
        Activity word = AppHarness.next(words);
        assertTrue(word instanceof ResourceWordDetailActivity);
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(word).containsAll(List.of("xin chào", "hello", "Hello!")), 5000));

        // The word detail is still open, but the next list is clicked from home directly, and the
        // same is done for the grammar list.
        AppHarness.click(home, R.id.character_btn);
        Activity chars = AppHarness.next(home);
        row(chars, "ô").performClick();
        Activity character = AppHarness.next(chars);
        assertTrue(character instanceof ResourceCharDetailActivity);
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(character).contains("the letter ô (o with a hat), as in tôi"), 5000));

        AppHarness.click(home, R.id.grammar_btn);
        Activity grammar = AppHarness.next(home);
        row(grammar, "A là B: saying what or who something is").performClick();
        Activity point = AppHarness.next(grammar);
        assertTrue(point instanceof ResourceGrammarDetailActivity);
        assertTrue(AppHarness.runUntil(() -> AppHarness.texts(point).contains("You are Lan."), 5000));
    }

    @Test
    public void lessonReviewOfAFinishedTopic() throws Exception {
        Activity home = reviewTab("7/24", "L101", "L102");
        AppHarness.click(home, R.id.home_tab_home);
        // Topic review starts from the Home tab's topic named "Greetings" rather than from the
        // Review tab.
        assertTrue(AppHarness.clickText(home, "Greetings"));
        Activity lessons = AppHarness.next(home);
        tap(lessons, R.id.review_topic_btn);
        Activity loading = AppHarness.next(lessons);
        assertTrue(loading instanceof ReviewLoadingActivity);
        Activity review = AppHarness.next(loading);
        assertTrue(review instanceof LessonReviewActivity);
        // playToEnd must report more than 0 for the lesson review to count as played.
        assertTrue(LessonPlayer.playToEnd(review) > 0);
        Activity finish = AppHarness.next(review);
        assertTrue(AppHarness.texts(finish).contains("Review complete!"));
        // Finishing the topic review gives 10 XP, and w101 gains at least one right answer.
        assertEquals(10, todayXp());
        assertTrue(AppHarness.runUntil(() -> record("w101").Correct > 0, 5000));
    }
}
