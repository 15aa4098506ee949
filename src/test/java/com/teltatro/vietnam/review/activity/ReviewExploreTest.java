package com.teltatro.vietnam.review.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lesson.manager.ProgressUpdater;

@RunWith(RobolectricTestRunner.class)
public class ReviewExploreTest {

    Activity home() throws Exception {
        AppHarness.freshInstall();
        if (com.liulishuo.okdownload.OkDownloadProvider.context == null) org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.teltatro.vietnam.com.liulishuo.okdownload");
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.start_btn);
        Activity home = AppHarness.next(screen);
        ProgressUpdater.markLessonDone("L101", RuntimeEnvironment.getApplication(), true);
        ProgressUpdater.markLessonDone("L102", RuntimeEnvironment.getApplication(), true);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.runUntil(() -> false, 1500);
        System.out.println("HOME " + AppHarness.texts(home));
        return home;
    }

    void list(int id, String name) throws Exception {
        Activity home = home();
        AppHarness.click(home, id);
        Activity list = AppHarness.next(home);
        AppHarness.runUntil(() -> false, 2000);
        ExpandableListView lv = list.findViewById(R.id.list);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        System.out.println(name + " LIST " + lv.getChildCount() + AppHarness.texts(list));
        lv.getChildAt(1).performClick();
        AppHarness.idle();
        Activity detail = AppHarness.next(list);
        AppHarness.runUntil(() -> false, 2000);
        System.out.println(name + " DETAIL " + detail.getClass().getSimpleName() + AppHarness.texts(detail));
    }

    @Test public void words() throws Exception { list(R.id.word_btn, "words"); }
    @Test public void chars() throws Exception { list(R.id.character_btn, "chars"); }
    @Test public void grammar() throws Exception { list(R.id.grammar_btn, "grammar"); }
}
