package com.teltatro.vietnam.review.activity;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lesson.manager.ProgressUpdater;

@RunWith(RobolectricTestRunner.class)
public class ReviewExploreTest {

    @Test
    public void explore() throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        ProgressUpdater.markLessonDone("L101", RuntimeEnvironment.getApplication(), true);
        ProgressUpdater.markLessonDone("L102", RuntimeEnvironment.getApplication(), true);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.idle();
        AppHarness.idle();
        System.out.println("HOME " + AppHarness.texts(home));
        AppHarness.click(home, Integer.parseInt(System.getProperty("rv.click", String.valueOf(R.id.normal))));
        Activity next = AppHarness.next(home);
        System.out.println("NEXT " + next.getClass().getSimpleName() + AppHarness.texts(next));
        Activity next2 = AppHarness.next(next);
        System.out.println("NEXT2 " + next2.getClass().getSimpleName() + AppHarness.fragments(next2) + AppHarness.texts(next2));
    }
}
