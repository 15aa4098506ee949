package com.teltatro.vietnam.profile.activity;

import android.app.Activity;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.lesson.manager.ProgressUpdater;

@RunWith(RobolectricTestRunner.class)
public class ScratchErrorTest {
    @Test
    public void explore() throws Exception {
        Activity home = SettingsJobTest.guestHome();
        AppHarness.installProviders();
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        ProgressUpdater.markLessonDone("L101", RuntimeEnvironment.getApplication(), true);
        HashMap<String, Boolean> kps = new HashMap<>();
        System.out.println("UNIT " + app.lesson.manager.LessonManager.getLessonUnit2("L101", home));
        kps.put("w101", true);
        kps.put("w999", true);
        new app.database.KnowledgePointDao(home).addDifficultKps(kps);
        AppHarness.click(home, R.id.home_tab_review);
        AppHarness.runUntil(() -> false, 1500);
        System.out.println("HOME " + AppHarness.texts(home));
        AppHarness.click(home, R.id.difficult);
        Activity loading = AppHarness.next(home);
        System.out.println("LOADING " + AppHarness.texts(loading));
        Activity review = AppHarness.next(loading);
        AppHarness.runUntil(() -> false, 2000);
        System.out.println("REVIEW " + review.getClass().getSimpleName() + AppHarness.texts(review));
        System.out.println("ERRORS " + AppHarness.call("http://api2.app.example/backend/records?kind=errors"));
    }
}
