/*
 * Keeps the leaderboard refresh schedule and shapes leaderboard lists around the signed-in user.
 * isUpdateDue compares the current time in seconds with the last refresh time stored in
 * AppPreferences. Only markUpdated writes that time here, so a refresh stays due until markUpdated
 * is called. loadLeaderboard sends a server request and reports only success or an error code,
 * with no data. sortAndInsertSelf uses indexOfCurrentUser to pull out the session user, rank the
 * rest by weekly XP and put that user back in place.
 */
package app.leaderboard;

import app.api.task.ApiTask;
import app.api.task.LeaderboardTask;
import app.config2.AppPreferences;
import app.content.model.UserStats;
import app.util.ListUtil;

import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.Calendar;
import java.util.List;

public class LeaderboardHelper {

    /**
     * Both intervals are in seconds: 3600 normally and 120 during the Monday midnight hour.
     */
    public static final int normalIntervalSeconds = 60 * 60;
    public static final int midnightIntervalSeconds = 2 * 60;

    public interface LeaderboardCallback {
        void onSuccess();

        void onEmpty();

        void onError(int errCode);
    }

    /**
     * Returns the first position whose user id matches the session user id, skipping null entries.
     * Returns -1 for a null or empty list or when there is no match.
     */
    public static int indexOfCurrentUser(List<UserStats> users) {
        if (!ListUtil.isNotEmpty(users)) {
            return -1;
        }
        String userId = AppPreferences.getInstance(BaseApplication.getContext()).getSessionUserId();
        for (int i = 0; i < users.size(); i++) {
            UserStats one = users.get(i);
            if (one != null && one.getUserid().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isUpdateDue() {
        Calendar calendar = Calendar.getInstance();

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int dueInterval;

        // In the hour from 00:00 on Monday, local time, the shorter interval applies. E.g. a
        // refresh stored 121 seconds ago is due at 00:30 on Monday, but at 10:00 on any day more
        // than 3600 seconds must pass.
        if (week == Calendar.MONDAY && hour == 0) {
            dueInterval = midnightIntervalSeconds;
        } else {
            dueInterval = normalIntervalSeconds;
        }
        long timeInterval = (System.currentTimeMillis() / 1000) - AppPreferences.getInstance(BaseApplication.getContext()).getUserLeaderboardUpdateTime();

        // A negative difference means the stored time is ahead of the clock, and it also counts as
        // due, so a clock set back cannot hold off refreshes.
        return timeInterval > dueInterval ||
                timeInterval < 0;
    }

    public static void loadLeaderboard(int offset, final LeaderboardCallback callback) {
        ApiTask task = new LeaderboardTask(BaseApplication.getContext());

        task.setTaskListener(new ApiTask.TaskListener() {
            @Override
            public void onTaskStart() {
                if (callback != null) {
                    // onEmpty is reported when the request starts, not when a response turns out
                    // empty.
                    callback.onEmpty();
                }
            }

            @Override
            public void onTaskFinish(ApiTask.TaskResult result) {
                if (result != null && result.code.equals("0")) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(result == null ? 997 : Integer.valueOf(result.code));
                    }
                }
            }

            @Override
            public void onTaskCancel() {
                if (callback != null) {
                    callback.onError(998);
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onError(995);
                }
            }
        });

        task.execute(String.valueOf(offset));
    }

    public static void sortAndInsertSelf(List<UserStats> users) {
        int selfIndex = indexOfCurrentUser(users);
        UserStats selfInfo = null;
        if (selfIndex >= 0) {
            selfInfo = users.get(selfIndex);
        }

        // The session user is taken out before sorting so that its place is decided by the
        // insertion below.
        users.remove(selfInfo);

        if (ListUtil.isNotEmpty(users)) {
            // The nested loop swaps whenever the entry at i has more weekly XP than the one at j,
            // which leaves the list in descending weekly XP order, highest first.
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < users.size() - 1; j++) {
                    if (users.get(i).getWeeklyXp() > users.get(j).getWeeklyXp()) {
                        UserStats temp = users.get(i);
                        users.set(i, users.get(j));
                        users.set(j, temp);
                    }
                }
            }

            if (selfInfo != null) {
                for (int i = 0; i < users.size(); i++) {
                    // The session user goes before the first entry with equal or lower XP, so ties
                    // rank it above others. E.g. 500, 300, 100 with own XP 300 gives 500, self,
                    // 300, 100. If every entry is higher, it is appended.
                    if (users.get(i).getWeeklyXp() <= selfInfo.getWeeklyXp()) {
                        users.add(i, selfInfo);
                        break;
                    }
                    if (i == users.size() - 1) {
                        users.add(selfInfo);
                        break;
                    }
                }
            }
        } else if (selfInfo != null) {
            // When the session user was the only entry, it is put back as the sole item.
            users.add(selfInfo);
        }
    }

    /**
     * Stores the current time in seconds, the same unit isUpdateDue subtracts from.
     */
    public static void markUpdated() {
        long time = (System.currentTimeMillis() / 1000);
        AppPreferences.getInstance(BaseApplication.getContext()).setUserLeaderboardUpdateTime(time);
    }


}
