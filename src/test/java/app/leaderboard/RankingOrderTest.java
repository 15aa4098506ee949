/*
 * Checks LeaderboardHelper's ranking order and its reload timing, with the session user id set to
 * "me" before each test. Each ranking case builds a list from id and XP pairs, sorts it in place
 * with sortAndInsertSelf and compares the result as a space-separated string of ids. The reload
 * test writes the stored update time directly, moving it into the past or the future.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltatro.vietnam.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config2.AppPreferences;
import app.content.model.UserStats;

/**
 * The profile tab's ranking: most weekly XP first, the signed-in user above friends with as much
 * XP, and the hourly reload.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingOrderTest {

    @Before
    public void signedIn() throws Exception {
        // Drops the cached AppPreferences first, so the getInstance below builds it from this
        // test's empty data folder and not from an earlier test's files.
        AppHarness.freshInstall();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSessionUserId("me");
    }

    private static List<UserStats> users(Object... idAndXp) {
        List<UserStats> list = new ArrayList<>();
        // Arguments must alternate a String id and an Integer XP; an odd count or a wrong type
        // fails with an exception.
        for (int i = 0; i < idAndXp.length; i += 2) {
            UserStats user = new UserStats();
            user.setUserid((String) idAndXp[i]);
            user.setWeeklyXp((Integer) idAndXp[i + 1]);
            list.add(user);
        }
        return list;
    }

    private static String order(List<UserStats> list) {
        StringBuilder out = new StringBuilder();
        for (UserStats user : list) {
            // The separator goes only before the second and later ids, so the ids e and b give "e
            // b".
            out.append(out.length() > 0 ? " " : "").append(user.getUserid());
        }
        return out.toString();
    }

    @Test
    public void friendsByWeeklyXpWithSelfAboveTies() {
        // Traced: e 50, b 30, then me and c tie at 10 and me goes first, then a 5 and d 0.
        List<UserStats> list = users("a", 5, "b", 30, "me", 10, "c", 10, "d", 0, "e", 50);
        LeaderboardHelper.sortAndInsertSelf(list);
        assertEquals("e b me c a d", order(list));

        // With 0 XP the user ranks last; sorting does not lift the user's own entry to the top.
        list = users("a", 5, "me", 0, "b", 7);
        LeaderboardHelper.sortAndInsertSelf(list);
        assertEquals("b a me", order(list));

        list = users("a", 5, "b", 7);
        LeaderboardHelper.sortAndInsertSelf(list);
        assertEquals("b a", order(list));
        // With no entry for "me" the list keeps its two rows and the index is -1.
        assertEquals(-1, LeaderboardHelper.indexOfCurrentUser(list));

        // No friends and no entry for the user: the ranking stays empty, with no blank row.
        list = new ArrayList<>();
        LeaderboardHelper.sortAndInsertSelf(list);
        assertTrue(list.isEmpty());
    }

    @Test
    public void leaderboardReloadsHourlyOrAfterAClockChange() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Seconds since the epoch, the unit the stored update time uses here: now - 2 * 60 * 60 is
        // two hours ago.
        long now = System.currentTimeMillis() / 1000;
        LeaderboardHelper.markUpdated();
        assertFalse(LeaderboardHelper.isUpdateDue());
        prefs.setUserLeaderboardUpdateTime(now - 2 * 60 * 60);
        assertTrue(LeaderboardHelper.isUpdateDue());
        // A stored time a minute ahead of now also makes a reload due.
        prefs.setUserLeaderboardUpdateTime(now + 60);
        assertTrue(LeaderboardHelper.isUpdateDue());
    }
}
