/*
 * Drives the app from start to finish under Robolectric. A user finishes one lesson, runs a sync
 * from settings, then logs in again on a wiped install and must find the lesson progress and XP
 * restored. The static helpers newDevice, account and logIn are package-visible, and SyncRulesTest
 * reuses API.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.EditTextWithBar;
import com.teltatro.vietnam.baseUI.widget.MorePopupWindow;
import com.teltatro.vietnam.lesson.fragment.SpeakingJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job 20: a finished lesson's session, XP and progress go up to the backend, and a fresh install
 * that logs in to the same account gets the progress back.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {
    static final String API = "http://api2.app.example";

    @Test
    public void progressGoesUpAndComesBackOnANewDevice() throws Exception {
        AppHarness.freshInstall();
        AppHarness.installProviders();
        // The account is registered through the backend before the app logs in, so the log in
        // finds an existing account; the uid is kept to read the XP back at the end.
        String uid = account("sync.amy@mail.example", "secret12");
        Activity home = logIn("sync.amy@mail.example", "secret12");
        AppHarness.clickText(home, "Greetings");
        Activity list = AppHarness.next(home);
        AppHarness.clickItem(list, R.id.lesson_list, 0);
        Activity lesson = AppHarness.next(list);
        SpeakingJobTest.answerUpToSpeaking(lesson);
        // Waits 550 ms of real time before each of the two skip clicks; the skipped questions let
        // the lesson reach its finish screen.
        for (int skipped = 0; skipped < 2; skipped++) {
            Thread.sleep(550);
            AppHarness.click(lesson, R.id.skip_btn);
        }
        Activity finish = AppHarness.next(lesson);
        // The 20 XP shown here is the amount checked against the restored XP on the new device.
        assertTrue(AppHarness.texts(finish).contains("+20 XP"));
        AppHarness.click(finish, R.id.continue_btn);

        AppHarness.click(home, R.id.more_btn);
        // Settings is reached through the more popup, and its settings row is clicked directly on
        // the popup's content view.
        MorePopupWindow.MorePopupWindowBuilder.getInstance(home).getPopupWindow()
                .getContentView().findViewById(R.id.ll_setting).performClick();
        Activity settings = AppHarness.next(home);
        AppHarness.click(settings, R.id.sync_progress);
        // The only sign of a finished sync is a toast equal to sync_done, polled for up to 5000
        // ms.
        assertTrue(AppHarness.runUntil(() -> settings.getString(R.string.sync_done).equals(ShadowToast.getTextOfLatestToast()), 5000));

        newDevice();
        Activity home2 = logIn("sync.amy@mail.example", "secret12");
        UserLessonProgressDao progress = new UserLessonProgressDao(home2);
        // Progress arrives after log in without any signal, so it is polled for up to 5 s; L101
        // must then hold 1 and the XP must be the 20 earned above.
        assertTrue(AppHarness.runUntil(() -> progress.hasProgress("L101"), 5000));
        assertEquals(1, progress.getProgress("L101"));
        assertEquals(20, new UserDataStore(home2).getUserExp(uid));
    }

    /** Wipes the app's data as a new phone has none, keeping the backend's. */
    static void newDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Every database the app created is deleted by name.
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        // Preference files are listed from the shared_prefs folder; deleteSharedPreferences takes
        // the name without ".xml". A missing folder lists as null and is treated as empty.
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (String name : prefs == null ? new String[0] : prefs) {
            app.deleteSharedPreferences(name.replace(".xml", ""));
        }
        delete(app.getFilesDir());
        AppHarness.freshInstall();
    }

    /**
     * Deletes depth-first so that a folder is already empty when its own delete runs. A plain file
     * lists as null and ends the recursion, and the result of each delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    /** Makes an account on the backend stand-in, as another device would; returns its uid. */
    static String account(String email, String password) throws Exception {
        String reply = AppHarness.call(API + "/v2/passport/register", "email", email, "password", password, "name", "Amy");
        // (?s) lets the pattern span line breaks, and the capture keeps the digits of the uid
        // field. If nothing matches, replaceAll returns the whole reply unchanged.
        return reply.replaceAll("(?s).*\"uid\":\"(\\d+)\".*", "$1");
    }

    /** From the launcher through log in to home. */
    static Activity logIn(String email, String password) throws Exception {
        // Runs launcher, pre-login screen and login screen in turn; the activity returned is
        // whichever opens after the second login_btn click.
        Activity preLogin = AppHarness.launch();
        AppHarness.click(preLogin, R.id.login_btn);
        Activity login = AppHarness.next(preLogin);
        ((EditTextWithBar) login.findViewById(R.id.email)).setContent(email);
        ((EditTextWithBar) login.findViewById(R.id.pwd)).setContent(password);
        AppHarness.click(login, R.id.login_btn);
        return AppHarness.next(login);
    }
}
