/*
 * Starts as a guest from the launcher and opens home's goal dialog through the circle and its edit
 * button. It picks an option, confirms it and waits for the dialog to close. It then checks the
 * goal in preferences, in the daily-goal store and in home's XP label.
 */
package com.teltatro.vietnam.home.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppPreferences;
import app.database.DailyGoalRepository;

/**
 * Job 12's daily goal: from the launcher as a guest, the goal picked in home's goal dialog is sent,
 * stored and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyGoalJobTest {

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
    }

    @Test
    public void goalChosenInTheDialogIsStoredAndShown() throws Exception {
        Activity home = AppHarness.launch();
        AppHarness.click(home, R.id.start_btn);
        home = AppHarness.next(home);
        AppHarness.click(home, R.id.outter_circle);
        AppHarness.click(home, R.id.edit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options are 10, 20, 30 and 50 XP.
        ((ViewGroup) dialog.findViewById(R.id.goal_container)).getChildAt(2).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        // The checks below read what confirming stores, so the test waits up to 10 s for the
        // dialog to close first.
        AppHarness.runUntil(() -> !dialog.isShowing(), 10000);

        // Child 2 is the third option, which is 30 XP.
        assertEquals(30, AppPreferences.getInstance(home).getUserCurrentDailyGoal());
        assertEquals(30, new DailyGoalRepository(home).getCurrentDailyGoal().getGoal());
        // The label reads 0/30: no XP earned yet against the new goal of 30.
        assertEquals("0/30", ((TextView) home.findViewById(R.id.day_xp)).getText().toString());
    }
}
