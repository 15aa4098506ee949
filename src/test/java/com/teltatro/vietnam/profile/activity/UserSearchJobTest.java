/*
 * Registers two accounts directly on the server API, logs in as one of them through the launch and
 * login screens, and follows the other from the friend search reached on the profile tab. The
 * follow is checked through FriendActions; then the leaderboard update time is reset so the
 * profile tab reloads its ranking, which must list the followed user in two rows. logIn and
 * editText are shared helpers; editText finds the first EditText in a view tree, depth first.
 */
package com.teltatro.vietnam.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config2.AppPreferences;
import app.leaderboard.FriendActions;
import app.leaderboard.LeaderboardHelper;

/**
 * Jobs 12 and 13 for a signed-in user: a second account registered on the backend is found by the
 * friend search, followed, and then ranked on the profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSearchJobTest {
    /**
     * Base address of the server API; the register calls go straight to it instead of through the
     * app.
     */
    private static final String API = "http://api2.app.example";

    @Before
    public void freshInstall() throws Exception {
        // Each test starts from an empty local install.
        AppHarness.freshInstall();
    }

    @Test
    public void searchedUserIsFollowedAndRanked() throws Exception {
        // The register response is reduced to its uid by a regex that keeps the word characters
        // after the uid key; isFriend is checked with that uid.
        String lan = AppHarness.call(API + "/v2/passport/register", "email", "lan.search@mail.example", "password", "secret12", "name", "Lan Nguyen")
                .replaceAll(".*\"uid\":\"(\\w+)\".*", "$1");
        AppHarness.call(API + "/v2/passport/register", "email", "an.search@mail.example", "password", "secret12", "name", "An Tran");
        Activity home = logIn("an.search@mail.example", "secret12");
        AppHarness.click(home, R.id.home_tab_profile);
        // Waiting until no leaderboard update is due means the tab's first load has ended before
        // the add button is used.
        assertTrue(AppHarness.runUntil(() -> !LeaderboardHelper.isUpdateDue(), 10000));
        AppHarness.click(home, R.id.real_add);

        Activity search = AppHarness.next(home);
        // The search bar is a composite view, so editText digs out the field inside it.
        EditText query = editText(search.findViewById(R.id.search_bar));
        query.setText("lan nguyen");
        // The search runs from the keyboard's search action, as there is no button to click.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.result_list);
        // A header, one row per user found and a footer.
        assertTrue(AppHarness.runUntil(() -> results.getAdapter().getItemCount() == 3, 10000));
        // The list is measured and laid out by hand so that view holders exist; without a layout
        // pass findViewHolderForAdapterPosition finds nothing.
        results.measure(480, 800);
        results.layout(0, 0, 480, 800);
        // Position 1 is the single user row between the header and the footer.
        View row = results.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(AppHarness.texts(search).contains("Lan Nguyen"));
        row.findViewById(R.id.select_btn).performClick();
        assertTrue(AppHarness.runUntil(() -> FriendActions.isFriend(lan), 10000));
        search.finish();

        // An hour on, the tab reloads the ranking from the server, which keeps the friend.
        AppPreferences.getInstance(home).setUserLeaderboardUpdateTime(0);
        // Leaving and returning to the profile tab triggers that reload.
        AppHarness.click(home, R.id.home_tab_home);
        AppHarness.click(home, R.id.home_tab_profile);
        assertTrue(AppHarness.runUntil(() -> !LeaderboardHelper.isUpdateDue(), 10000));
        assertTrue(AppHarness.texts(home).contains("Lan Nguyen"));
        // Two rows: the signed-in user and the followed one.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.ranking_list)).getAdapter().getItemCount());
    }

    /** Logs in from the launcher through pre-login and the login screen; returns home. */
    static Activity logIn(String email, String password) throws Exception {
        Activity screen = AppHarness.launch();
        AppHarness.click(screen, R.id.login_btn);
        screen = AppHarness.next(screen);
        editText(screen.findViewById(R.id.email)).setText(email);
        editText(screen.findViewById(R.id.pwd)).setText(password);
        AppHarness.click(screen, R.id.login_btn);
        return AppHarness.next(screen);
    }

    /**
     * Returns the view itself if it is an EditText; otherwise it searches the children depth first
     * and returns the first one found, or null if there is none. The loop condition doubles as the
     * ViewGroup check, so a plain view falls straight through to null.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
