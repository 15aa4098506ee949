/*
 * Walks the settings screen under Robolectric from a guest home. The display, reminder and
 * language screens it opens write their choices to AppSettings and AppPreferences; the reminder
 * also schedules or cancels an alarm, and a newly opened settings screen shows the stored state.
 * The static helpers openSettings and guestHome are shared with other tests in the package, and
 * guestHome starts every test from a fresh install. A last test signs a guest up from the profile
 * row and then logs out, checking that the session token is cleared and that login follows the
 * preload screen.
 */
package com.teltatro.vietnam.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.baseUI.widget.MorePopupWindow;
import com.teltatro.vietnam.login.activity.LoginActivity;
import com.teltatro.vietnam.login.activity.PreloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.config2.AppPreferences;
import app.config2.AppSettings;

/**
 * Job 15: the settings screen, reached from home's more menu, stores what is chosen on the screens
 * it opens (display, reminder, language) and logs a signed-in account out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /** Opens settings from home's more menu, as a person does. */
    static Activity openSettings(Activity home) {
        // The popup is looked up again through getInstance(home) after the more button opens it,
        // and then its settings row is clicked.
        AppHarness.click(home, R.id.more_btn);
        MorePopupWindow.MorePopupWindowBuilder.getInstance(home).getPopupWindow()
                .getContentView().findViewById(R.id.ll_setting).performClick();
        return AppHarness.next(home);
    }

    /**
     * Fresh install, launch, then a tap on start; returns the activity that start opens, the guest
     * home screen used by the feedback tests too.
     */
    static Activity guestHome() throws Exception {
        AppHarness.freshInstall();
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.start_btn);
        return AppHarness.next(preLogin);
    }

    @Test
    public void displayReminderAndLanguageAreStoredAndShown() throws Exception {
        Activity home = guestHome();
        Activity settings = openSettings(home);

        AppHarness.click(settings, R.id.display);
        Activity display = AppHarness.next(settings);
        ListView options = display.findViewById(R.id.option_list);
        // Picking row 0 closes the display screen and stores 0, which a reopened settings screen
        // later shows as option_d_py.
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertTrue(display.isFinishing());
        assertEquals(0, AppSettings.getInstance(home).getDisplaySetting());

        // Settings stays open under the display screen, so its reminders row is clicked next
        // without reopening it.
        AppHarness.click(settings, R.id.reminders);
        Activity reminder = AppHarness.next(settings);
        TimePicker time = reminder.findViewById(R.id.time_picker);
        time.setHour(7);
        time.setMinute(45);
        ((CheckBox) reminder.findViewById(R.id.day_sunday)).performClick();
        ((CheckBox) reminder.findViewById(R.id.day_saturday)).performClick();
        AppHarness.click(reminder, R.id.save_btn);
        // The week string holds seven flags, Sunday first, joined by colons; clicking Sunday and
        // Saturday turned those two off and left the other five on.
        assertEquals("0:1:1:1:1:1:0", AppPreferences.getInstance(home).getAlarmWeek());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        // The next alarm must fire at the saved time of day; only hour and minute are compared,
        // not the date.
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));

        // A new settings screen reads the stored values and shows the display choice and the
        // reminder as on.
        Activity shown = openSettings(home);
        assertEquals(home.getString(R.string.option_d_py), ((TextView) shown.findViewById(R.id.display_setting_content)).getText().toString());
        assertEquals(home.getString(R.string.switch_on), ((TextView) shown.findViewById(R.id.reminders_state_content)).getText().toString());

        AppHarness.click(shown, R.id.language);
        Activity language = AppHarness.next(shown);
        ListView languages = language.findViewById(R.id.language_list);
        // Position 2 stores es; the view argument is null because only the position is needed, and
        // the change goes on to PreloadActivity.
        languages.performItemClick(null, 2, 2);
        assertEquals("es", AppSettings.getInstance(home).getAppLanguage());
        assertEquals(PreloadActivity.class, AppHarness.next(language).getClass());
    }

    @Test
    public void reminderShowsOnOnlyWithTheSwitchAndADay() throws Exception {
        Activity home = guestHome();
        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        Activity settings = openSettings(home);
        // A fresh install shows the reminder as on before anything is changed.
        assertEquals(home.getString(R.string.switch_on), ((TextView) settings.findViewById(R.id.reminders_state_content)).getText().toString());

        // Switched on but no day ticked: the alarm is cancelled and the row shows off.
        AppHarness.click(settings, R.id.reminders);
        Activity reminder = AppHarness.next(settings);
        // setChecked is used instead of a click so each day ends unticked whatever its starting
        // state.
        for (int id : new int[]{R.id.day_sunday, R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday,
                R.id.day_thursday, R.id.day_friday, R.id.day_saturday}) {
            ((CheckBox) reminder.findViewById(id)).setChecked(false);
        }
        AppHarness.click(reminder, R.id.save_btn);
        // A null next alarm shows that the save cancelled it.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        // A freshly opened settings screen is read so the row reflects what was just saved.
        settings = openSettings(home);
        assertEquals(home.getString(R.string.switch_off), ((TextView) settings.findViewById(R.id.reminders_state_content)).getText().toString());

        // A day ticked but the switch off: still cancelled and off.
        AppHarness.click(settings, R.id.reminders);
        reminder = AppHarness.next(settings);
        ((CheckBox) reminder.findViewById(R.id.day_friday)).setChecked(true);
        ((CompoundButton) reminder.findViewById(R.id.alarm_switch)).setChecked(false);
        AppHarness.click(reminder, R.id.save_btn);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        settings = openSettings(home);
        assertEquals(home.getString(R.string.switch_off), ((TextView) settings.findViewById(R.id.reminders_state_content)).getText().toString());

        // The exercise switches are stored as they are flipped.
        boolean sound = AppSettings.getInstance(home).getSoundSetting();
        settings.findViewById(R.id.switch_sound).performClick();
        assertEquals(!sound, AppSettings.getInstance(home).getSoundSetting());
        // A newly opened settings screen shows the flipped value, so the switch reflects storage.
        assertEquals(!sound, ((CompoundButton) openSettings(home).findViewById(R.id.switch_sound)).isChecked());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        Activity home = guestHome();
        Activity settings = openSettings(home);
        // For a guest the profile row opens sign-up rather than ProfileActivity.
        AppHarness.click(settings, R.id.profile);
        Activity signUp = AppHarness.next(settings);
        ((EditTextWithBar) signUp.findViewById(R.id.email)).setContent("leaving@example.org");
        ((EditTextWithBar) signUp.findViewById(R.id.pwd)).setContent("secret123");
        ((EditTextWithBar) signUp.findViewById(R.id.pwd_confirm)).setContent("secret123");
        ((EditTextWithBar) signUp.findViewById(R.id.nickname)).setContent("Lee");
        AppHarness.click(signUp, R.id.sign_up);
        // Signing up opens a new home activity, which replaces home for the rest of the test.
        home = AppHarness.next(signUp);

        settings = openSettings(home);
        AppHarness.click(settings, R.id.profile);
        Activity profile = AppHarness.next(settings);
        // Once signed in, the same row opens ProfileActivity.
        assertEquals(ProfileActivity.class, profile.getClass());
        AppHarness.click(profile, R.id.logout_btn);
        // Logging out passes through a preload screen, which then opens login; the token is
        // already gone by then.
        Activity preload = AppHarness.next(profile);
        assertNull(AppPreferences.getInstance(home).getSessionToken());
        assertEquals(LoginActivity.class, AppHarness.next(preload).getClass());
    }
}
