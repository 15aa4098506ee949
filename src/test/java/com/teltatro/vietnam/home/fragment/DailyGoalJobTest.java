package com.teltatro.vietnam.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DailyGoalJobTest {

    @Test
    public void goalChosenInTheDialogIsStoredAndShown() throws Exception {
        Activity home = AppHarness.launch();
        AppHarness.click(home, R.id.start_btn);
        home = AppHarness.next(home);
        AppHarness.click(home, R.id.outter_circle);
        AppHarness.click(home, R.id.edit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup options = dialog.findViewById(R.id.goal_container);
        options.getChildAt(2).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        AppHarness.runUntil(() -> !dialog.isShowing(), 10000);
        System.out.println("TEXTS " + AppHarness.texts(home));
        assertEquals(30, AppPreferences.getInstance(home).getUserCurrentDailyGoal());
        assertEquals("0/30", ((TextView) home.findViewById(R.id.day_xp)).getText().toString());
    }
}
