/*
 * Robolectric tests of the daily goal rules behind home. DailyGoalRepository holds per-day goal
 * records, and addXp updates today's record and returns a status. The streak counts consecutive
 * met days back from today or yesterday. WeeklyGoalChart renders one child per day into a
 * container, and each child's first text is compared with the weekday names of the last seven
 * days.
 */
package app.goal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatro.vietnam.AppHarness;
import com.teltatro.vietnam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.config2.AppPreferences;
import app.content.model.DailyGoal;
import app.database.DailyGoalRepository;
import app.util.DateUtils;

/**
 * The daily goal rules under home's goal views: goal status as XP comes in, the streak of met days,
 * and the weekly chart's seven days ending today.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        AppHarness.freshInstall();
    }

    /**
     * Walks back one day at a time from today's date string with getPreviousDate; 0 returns today.
     */
    private static String daysAgo(int days) {
        String date = DateUtils.getInstance().getTodayDate();
        for (int i = 0; i < days; i++) {
            date = DateUtils.getPreviousDate(date);
        }
        return date;
    }

    @Test
    public void goalStatusAndStreak() {
        DailyGoalRepository goals = new DailyGoalRepository(context);
        // Met yesterday and the day before; three days ago is missing, so four days ago doesn't count.
        goals.replaceAllDailyGoals(Arrays.asList(new DailyGoal(daysAgo(1), 20, 20),
                new DailyGoal(daysAgo(2), 15, 10), new DailyGoal(daysAgo(4), 10, 10)));
        // The gap three days ago stops the count at 2, so the record from four days ago is never
        // reached.
        assertEquals(2, goals.getStreakDayCount());
        assertEquals(10, goals.getCurrentDailyGoal().getGoal());

        // A negative amount returns -1 and adds nothing. Then 5 of a goal of 10 returns 0,
        // reaching 10 returns 1, and going on to 13 returns 2. Today is now met, so the streak
        // grows to 3.
        assertEquals(-1, goals.addXp(-1));
        assertEquals(0, goals.addXp(5));
        assertEquals(1, goals.addXp(5));
        assertEquals(2, goals.addXp(3));
        assertEquals(3, goals.getStreakDayCount());

        // A new goal keeps today's XP; today unmet leaves the streak of the days before.
        goals.setDailyGoal(30);
        assertEquals(13, goals.getCurrentDailyGoal().getXp());
        assertEquals(2, goals.getStreakDayCount());
        // Today's stored goal wins over the preference.
        AppPreferences.getInstance(context).setUserCurrentDailyGoal(50);
        // After 10 more XP the total is 23 of 30, still below the goal, so 0 is returned; the goal
        // stays 30 despite the preference of 50.
        assertEquals(0, goals.addXp(10));
        assertEquals(30, goals.getCurrentDailyGoal().getGoal());
    }

    @Test
    public void weekChartShowsTheSevenDaysEndingToday() {
        LinearLayout container = new LinearLayout(context);
        new WeeklyGoalChart(context).render(container);
        int[] ids = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
                R.string.thursday, R.string.friday, R.string.saturday};
        List<String> expected = new ArrayList<>();
        // Days run from six days ago up to today. DAY_OF_WEEK is 1 for Sunday through 7 for
        // Saturday, so subtracting 1 indexes ids.
        for (int i = 6; i >= 0; i--) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -i);
            expected.add(context.getString(ids[day.get(Calendar.DAY_OF_WEEK) - 1]));
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(text(container.getChildAt(i)));
        }
        assertEquals(expected, labels);
    }

    /**
     * Searches depth-first and returns the first non-empty TextView text. A child with no text
     * gives null, and that null makes the list comparison fail.
     */
    private static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String found = text(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
